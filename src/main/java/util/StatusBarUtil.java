package util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status-bar icon colour.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * light = true: dark icons, for a light status bar (Android 6 and later).
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

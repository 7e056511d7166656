package util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Size of the custom title bar.
 */
public final class TitleBarUtils {

    private TitleBarUtils() {
    }

    /**
     * Height in px of the title bar drawn under the status bar: the status bar plus 44dp.
     */
    public static int getTitleBarHeight(Context context) {
        Resources resources = context.getResources();
        int statusBar = 0;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = resources.getDimensionPixelSize(id);
        }
        return statusBar + (int) (44 * resources.getDisplayMetrics().density + 0.5f);
    }
}

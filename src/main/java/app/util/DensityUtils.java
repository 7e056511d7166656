package app.util;

import android.content.res.Resources;

/**
 * dp to px without a Context (the system display metrics).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

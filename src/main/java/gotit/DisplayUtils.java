/*
 * Reads screen metrics from the context's resources. Sizes are in pixels, and calculateSpanCount
 * converts the width to dp so that fixed-width grid cells can be fitted across it.
 */
package gotit;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, density and orientation.
 */
public class DisplayUtils {
    /** Width of a grid cell, in dp, that the span count is worked out from. */
    public static final int GRID_CELL_DP = 180;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getOrientation(Context context) {
        // Returns one of the Configuration.ORIENTATION_ constants.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * How many grid cells fit across the screen, at least one.
     */
    public static int calculateSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.625 is about 411 dp, and 411 / 180 = 2.28, cast down to 2
        // columns. The max keeps screens narrower than 180 dp at one column instead of zero.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / GRID_CELL_DP));
    }
}

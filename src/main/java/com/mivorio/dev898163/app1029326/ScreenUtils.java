/*
 * Reads orientation and pixel sizes from the context's current resources and derives the grid
 * column count from them.
 */
package com.mivorio.dev898163.app1029326;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Columns of square cells a third of the shorter side wide that cover the screen width.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: at 1080x1920 the cell is 360 and 1080/360 gives 3 columns; at 1920x1080 the
        // cell is 360 and ceil(5.33) gives 6. The shorter side must be at least 3 px so that
        // cellSize is not zero.
        int cellSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        return (int) Math.ceil((double) metrics.widthPixels / cellSize);
    }
}

/*
 * Returns the default display's size in pixels as {width, height}, trying three display APIs in
 * turn.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class CustomTabLayoutHelper {
    /**
     * Positions of width and height in the returned array.
     */
    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    public static int[] getScreenSize(Context context) {
        int screenSize[] = {0, 0};
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenSize[WIDTH_INDEX] = size.x;
        screenSize[HEIGHT_INDEX] = size.y;

        // Each fallback runs only while width or height is still 0; the last one overwrites both
        // values with whatever it reports.
        if (!isScreenSizeRetrieved(screenSize)) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenSize[WIDTH_INDEX] = metrics.widthPixels;
            screenSize[HEIGHT_INDEX] = metrics.heightPixels;
        }
        if (!isScreenSizeRetrieved(screenSize)) {
            screenSize[WIDTH_INDEX] = display.getWidth();
            screenSize[HEIGHT_INDEX] = display.getHeight();
        }
        return screenSize;
    }

    private static boolean isScreenSizeRetrieved(int[] screenSize) {
        return screenSize[WIDTH_INDEX] != 0 && screenSize[HEIGHT_INDEX] != 0;
    }
}

package io.jalrivik.basic.util;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorHandler {

    /**
     * Scales the red, green and blue parts by factor (0.7 gives a 30% darker colour).
     */
    public static int setDarkerColor(int color, float factor) {
        // Keep factor within 0..1 so each part stays within 0..255; red 200 at 0.7 becomes 140.
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }

    /**
     * Scales the alpha part by factor (0.4 keeps 40% of the opacity).
     */
    public static int adjustAlpha(int color, float factor) {
        // Alpha 255 at 0.4 gives 102.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }
}

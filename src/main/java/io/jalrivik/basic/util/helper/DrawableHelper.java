/*
 * Builds a rectangle filled with a radial gradient of the given colours, centred in its bounds
 * with a fixed 24-pixel radius; each call returns a new drawable.
 */
package io.jalrivik.basic.util.helper;

import android.graphics.drawable.GradientDrawable;

public class DrawableHelper {

    public static GradientDrawable getRadialGradient(int[] colorsArray) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsArray);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(24f);
        gradientDrawable.setGradientCenter(0.5f, 0.5f);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }
}

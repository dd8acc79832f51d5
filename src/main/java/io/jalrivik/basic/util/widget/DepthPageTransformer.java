package io.jalrivik.basic.util.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Position is the page's offset in page widths: 0 is centred, -1 one page to the left, 1
        // one page to the right.
        if (position < -1) {
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) {
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Views are recycled between positions, so a page coming back from the right must have
            // its translation and scale reset here.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) {
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else {
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}

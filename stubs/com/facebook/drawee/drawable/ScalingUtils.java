/* Stand-in for Fresco's ScalingUtils: the scale types a drawee hierarchy can ask for. */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public static final class ScaleType {
        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP);

        /** How an ImageView shows an image scaled this way. */
        public final ImageView.ScaleType viewScaleType;

        private ScaleType(ImageView.ScaleType viewScaleType) {
            this.viewScaleType = viewScaleType;
        }
    }
}

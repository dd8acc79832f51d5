/* Stand-in for Fresco's GenericDraweeHierarchy: the images and scale types a SimpleDraweeView shows around its image. */
package com.facebook.drawee.generic;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Only stores the builder's resource ids and scale types as fields, unlike Fresco's, which builds
 * layered drawables from them.
 */
public class GenericDraweeHierarchy {
    public final int progressBarImage;
    public final ScalingUtils.ScaleType progressBarImageScaleType;
    public final int failureImage;
    public final ScalingUtils.ScaleType failureImageScaleType;
    public final ScalingUtils.ScaleType actualImageScaleType;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        progressBarImage = builder.progressBarImage;
        progressBarImageScaleType = builder.progressBarImageScaleType;
        failureImage = builder.failureImage;
        failureImageScaleType = builder.failureImageScaleType;
        actualImageScaleType = builder.actualImageScaleType;
    }
}

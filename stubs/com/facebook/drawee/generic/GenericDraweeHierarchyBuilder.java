/* Stand-in for Fresco's GenericDraweeHierarchyBuilder. */
package com.facebook.drawee.generic;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Keeps ids and scale types only: Resources is ignored and unset scale types stay null, unlike
 * Fresco's builder, which loads drawables and sets defaults.
 */
public class GenericDraweeHierarchyBuilder {
    int progressBarImage;
    ScalingUtils.ScaleType progressBarImageScaleType;
    int failureImage;
    ScalingUtils.ScaleType failureImageScaleType;
    ScalingUtils.ScaleType actualImageScaleType;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setProgressBarImage(int resourceId) {
        progressBarImage = resourceId;
        return this;
    }

    public GenericDraweeHierarchyBuilder setProgressBarImageScaleType(ScalingUtils.ScaleType scaleType) {
        progressBarImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(int resourceId) {
        failureImage = resourceId;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImageScaleType(ScalingUtils.ScaleType scaleType) {
        failureImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}

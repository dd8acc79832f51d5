/* Stand-in for Glide's DiskCacheStrategy: which form of an image is kept on disk. */
package com.bumptech.glide.load.engine;

/**
 * Only RESOURCE is defined here, unlike Glide.
 */
public final class DiskCacheStrategy {
    /** Keep the image as decoded and transformed. */
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}

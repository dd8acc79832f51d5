/*
 * Loads images into views through four libraries: Picasso, Universal Image Loader, Fresco and
 * Glide. The loadImage entry points choose Picasso while the static flag is true and otherwise use
 * Universal Image Loader; the Glide and Fresco methods are called directly. All Picasso calls
 * share one instance, built on first use and registered as that library's global singleton. Glide
 * calls share static, prebuilt request options, so any per-call change must work on a clone. The
 * variants that take a second URL load it after the first load fails.
 */
package io.jalrivik.basic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.SecureImageDownloader;

public class ImageLoadHelper {
    /**
     * Built on the first Picasso call and reused after that; it stays null until then.
     */
    private static Picasso picasso;
    /**
     * Routing switch for loadImage: true sends calls to Picasso. Nothing in this class changes it.
     */
    private static boolean isPicassoLibraryUse = true;
    /**
     * Shared default Glide options: center-crop, and the default image while loading and on error.
     * Only the transformed result is cached on disk. Because these options are static and mutable,
     * they are cloned before any per-call change.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .error(R.drawable.default_image)
            .placeholder(R.drawable.default_image)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Like the defaults, but the image is fitted whole with center-inside instead of cropped, and
     * a transparent default image is used.
     */
    private static RequestOptions transparentImageRequestOptions = new RequestOptions()
            .centerInside()
            .error(R.drawable.default_image_transparent)
            .placeholder(R.drawable.default_image_transparent)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Circular variant whose placeholder and error image is the brand logo drawable.
     */
    private static RequestOptions roundImageRequestOptions = new RequestOptions()
            .centerCrop()
            .error(R.drawable.brand_logo)
            .placeholder(R.drawable.brand_logo)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    public static void loadImage(String imageUrl, ImageView imgView){
        if(isPicassoLibraryUse){
            loadPicassoImage(imageUrl, imgView);
            return;
        }
        loadUniversalImage(imageUrl, imgView);
    }

    /**
     * Only the Picasso path handles resource ids, so with the flag false this overload loads
     * nothing.
     */
    public static void loadImage(int resourceId, ImageView imgView){
        if(isPicassoLibraryUse){
            loadPicassoImage(resourceId, imgView);
        }
    }

    public static void loadImage(String imageUrl, String failureImdgUrl ,ImageView imgView){
        if(isPicassoLibraryUse){
            loadPicassoImage(imageUrl, failureImdgUrl, imgView);
            return;
        }
        loadUniversalImage(imageUrl, failureImdgUrl,imgView);
    }

    /**
     * Builds a new configuration on every call and passes it to the shared ImageLoader before
     * displaying. It fetches through SecureImageDownloader and uses a 10 MB frequency-limited
     * memory cache (10 * 1024 * 1024 = 10,485,760 bytes).
     */
    public static void loadUniversalImage(String imageUrl,ImageView imgView){
        ImageLoader imageLoader = ImageLoader.getInstance();
        StorageUtils.getCacheDirectory(imgView.getContext());
        // The 1000 ms fade-in runs only for images fetched from the network, not for images from
        // disk or memory cache. The default image covers both loading and failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .displayer(new FadeInBitmapDisplayer(1000, true, false, false)).build();
        // Decoded images kept in memory are capped at 1000 by 1000 pixels, and up to three threads
        // load at once.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(imgView.getContext()).memoryCacheExtraOptions(1000, 1000)
                .threadPoolSize(3).memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
                .imageDownloader(new SecureImageDownloader(imgView.getContext()))
                .defaultDisplayImageOptions(options).build();
        imageLoader.init(config);
        imageLoader.displayImage(imageUrl,imgView, options);
    }

    /**
     * Differs from the single-URL form in three ways: a 50 MB cache, the plain
     * BaseImageDownloader, and no loading or failure drawable.
     */
    public static void loadUniversalImage(String imageUrl,String faliureImageUrl,ImageView imgView){
        final ImageLoader imageLoader = ImageLoader.getInstance();
        StorageUtils.getCacheDirectory(imgView.getContext());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(1000, true, false, false)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(imgView.getContext()).memoryCacheExtraOptions(1000, 1000)
                .threadPoolSize(3).memoryCache(new UsingFreqLimitedMemoryCache(50 * 1024 * 1024))
                .imageDownloader(new BaseImageDownloader(imgView.getContext()))
                .defaultDisplayImageOptions(options).build();

        imageLoader.init(config);
        // The second URL is loaded only when the first one fails
        imageLoader.displayImage(imageUrl,imgView, options,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d("IMAGE LOADER","IMAGE Loading Failed");
                // Reuses the same options. If this second URL also fails, nothing further happens,
                // because this call has no listener.
                imageLoader.displayImage(faliureImageUrl,imgView, options);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.d("IMAGE LOADER","IMAGE Loading Complete");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public static void loadPicassoImage(String imageUrl, ImageView imgView){
        if(picasso == null){
            picasso = getSingleton(imgView.getContext());
        }

        // Picasso.with returns the global singleton, which is the instance installed by
        // getSingleton, so its 50 MB cache applies here.
        picasso.with(imgView.getContext()).load(imageUrl)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imgView);
    }

    public static void loadPicassoImage(int resourceId, ImageView imgView){
        if(picasso == null){
            picasso = getSingleton(imgView.getContext());
        }

        picasso.with(imgView.getContext()).load(resourceId)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imgView);
    }


    /**
     * Builds a Picasso with a 50 MB (52,428,800-byte) LRU memory cache and installs it as the
     * library-wide singleton. Picasso accepts that installation only once, which is why callers
     * run this only while the field is null.
     */
    private static Picasso getSingleton(Context context){
        Picasso picasso;
        Picasso.Builder builder = new Picasso.Builder(context).memoryCache(new LruCache(50 * 1024 * 1024));
        picasso = builder.build();
        picasso.setSingletonInstance(picasso);
        return picasso;
    }

    /**
     * The hierarchy is set before the URI, so the center-cropped default image shows as the
     * progress image during loading and as the failure image on error. The loaded image is
     * center-cropped too.
     */
    public static void showFrescoImage(String imageUrl, Context context, SimpleDraweeView simpleDraweeView) {
        Uri imageUri = Uri.parse(imageUrl);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImage(R.drawable.default_image)
                .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(R.drawable.default_image)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setImageURI(imageUri);
    }

    /**
     * When the first image fails, onError loads failureImageUrl into the same view.
     */
    public static void loadPicassoImage(String imageUrl, final String failureImageUrl, final ImageView imgView){
        if(picasso == null){
            picasso = getSingleton(imgView.getContext());
        }

        picasso.with(imgView.getContext()).load(imageUrl)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imgView, new Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // Picasso has already shown the error drawable when this runs. A failure
                        // of the fallback URL ends the chain, since no callback is attached.
                        picasso.with(imgView.getContext()).load(failureImageUrl)
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .into(imgView);
                    }
                });
    }

    public static void loadGlideImage(Context context, int resourceId, ImageView imgView){
        Glide.with(context).load(resourceId).apply(requestOptions).into(imgView);
    }

    public static void loadGlideImage(Context context, String imageUrl, ImageView imgView){
        Glide.with(context).load(imageUrl).apply(requestOptions).into(imgView);
    }

    public static void loadGlideImageWithTransparentDefault(Context context, String imageUrl, ImageView imgView){
        Glide.with(context).load(imageUrl).apply(transparentImageRequestOptions).into(imgView);
    }

    /**
     * With centerInside true, this clones the shared options and replaces center-crop with
     * center-inside. Calling centerInside on requestOptions itself would change the defaults for
     * every later Glide call in this class.
     */
    public static void loadGlideImage(Context context, String imageUrl, ImageView imgView, boolean centerInside){
        RequestOptions options = requestOptions;
        if(centerInside){
           options = requestOptions.clone().centerInside();
        }
        Glide.with(context).load(imageUrl).apply(options).into(imgView);
    }

    /**
     * Resource-id form of the overload above, following the same clone rule.
     */
    public static void loadGlideImage(Context context, int resourceId, ImageView imgView, boolean centerInside){
        RequestOptions options = requestOptions;
        if(centerInside){
            options = requestOptions.clone().centerInside();
        }
        Glide.with(context).load(resourceId).apply(options).into(imgView);
    }

    /**
     * Circle-cropped load, with the brand logo as both placeholder and error image.
     */
    public static void loadRoundImage(Context context, String imageUrl, ImageView imgView){
        Glide.with(context).load(imageUrl).apply(roundImageRequestOptions).into(imgView);
    }
}

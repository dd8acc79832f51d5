/*
 * Stand-in for Glide's RequestOptions: placeholder and error images, how the image is scaled into
 * its view (centerCrop/centerInside) and whether it is masked to a circle.
 */
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class RequestOptions implements Cloneable {
    private int placeholderId;
    private int errorId;
    private ImageView.ScaleType scaleType;
    private boolean circle;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /**
     * Unlike Glide, whose centerCrop and centerInside transform the bitmap itself, this stub only
     * records a scale type, which applyTo later sets on the ImageView.
     */
    public RequestOptions centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestOptions centerInside() {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    /**
     * In Glide, circleCrop replaces an earlier centerCrop or centerInside transformation; this
     * stub keeps both and cuts the circle as well.
     */
    public RequestOptions circleCrop() {
        circle = true;
        return this;
    }

    /** Picasso's own cache keeps loaded images; there is no separate choice to make. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    @Override
    public RequestOptions clone() {
        try {
            return (RequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets these options on a Picasso request into the given view; a missing image shows the error image. */
    public void applyTo(RequestCreator request, ImageView view, boolean missing) {
        int loading = missing && errorId != 0 ? errorId : placeholderId;
        if (loading != 0) {
            request.placeholder(loading);
        }
        if (errorId != 0) {
            request.error(errorId);
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (circle) {
            request.transform(new CircleCrop());
        }
    }

    private static class CircleCrop implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            if (square != source) {
                square.recycle();
            }
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}

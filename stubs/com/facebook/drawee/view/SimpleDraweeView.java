/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that loads the URI it is given in the
 * background (through Picasso, which the app already uses), showing the hierarchy's progress image
 * while loading and its failure image if the load fails, each in its scale type.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class SimpleDraweeView extends ImageView {
    private static Picasso picasso;
    private static Context picassoContext;

    private GenericDraweeHierarchy hierarchy;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        final GenericDraweeHierarchy h = hierarchy;
        RequestCreator request = picasso(getContext()).load(uri);
        if (h != null) {
            scale(h.progressBarImageScaleType);
            if (h.progressBarImage != 0) {
                request.placeholder(h.progressBarImage);
            }
            if (h.failureImage != 0) {
                request.error(h.failureImage);
            }
        }
        request.into(this, new Callback() {
            @Override
            public void onSuccess() {
                if (h != null) {
                    scale(h.actualImageScaleType);
                }
            }

            @Override
            public void onError() {
                if (h != null) {
                    scale(h.failureImageScaleType);
                }
            }
        });
    }

    private void scale(ScalingUtils.ScaleType scaleType) {
        // An unset scale type leaves the view's own, whereas Fresco defaults the actual image to
        // CENTER_CROP.
        if (scaleType != null) {
            setScaleType(scaleType.viewScaleType);
        }
    }

    /** One loader per application, apart from the app's own Picasso singleton. */
    private static synchronized Picasso picasso(Context context) {
        Context app = context.getApplicationContext();
        if (picasso == null || picassoContext != app) {
            // A former application's loader is dropped, not shut down: its shutdown would unregister a
            // receiver from an application that is gone.
            picasso = new Picasso.Builder(app).build();
            picassoContext = app;
        }
        return picasso;
    }
}

/*
 * Stand-in for Glide's RequestBuilder: loads its resource or URL into an ImageView in the
 * background with the applied RequestOptions. A missing (null or blank) URL shows the error image.
 */
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RequestBuilder {
    private final Picasso picasso;
    private final Integer resourceId;
    private final String url;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Picasso picasso, Integer resourceId, String url) {
        this.picasso = picasso;
        this.resourceId = resourceId;
        this.url = url;
    }

    /**
     * Replaces any options applied before, where Glide merges them.
     */
    public RequestBuilder apply(RequestOptions options) {
        this.options = options.clone();
        return this;
    }

    public void into(ImageView view) {
        RequestCreator request = resourceId != null ? picasso.load(resourceId)
                : url == null || url.trim().isEmpty() ? picasso.load((String) null) : picasso.load(url);
        options.applyTo(request, view, resourceId == null && (url == null || url.trim().isEmpty()));
        request.into(view);
    }
}

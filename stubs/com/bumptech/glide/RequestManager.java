/*
 * Stand-in for Glide's RequestManager: starts a request for a drawable resource or an image URL.
 * The loading itself is handed on to a Picasso instance of its own (one per application, apart
 * from the app's Picasso singleton).
 */
package com.bumptech.glide;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class RequestManager {
    private static Picasso picasso;
    private static Context picassoContext;

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(picasso(), resourceId, null);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(picasso(), null, url);
    }

    private Picasso picasso() {
        Context app = context.getApplicationContext();
        synchronized (RequestManager.class) {
            if (picasso == null || picassoContext != app) {
                // The loader of an earlier application is dropped, not shut down: its shutdown
                // unregisters a receiver from that application, which fails from the new one.
                picasso = new Picasso.Builder(app).build();
                picassoContext = app;
            }
            return picasso;
        }
    }
}

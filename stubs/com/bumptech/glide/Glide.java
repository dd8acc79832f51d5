/* Stand-in for Glide: the entry point that starts an image request for a Context. */
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

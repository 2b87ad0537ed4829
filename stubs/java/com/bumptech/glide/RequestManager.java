/*
 * Stand-in for Glide's RequestManager (Glide is not served at the releases tried): starts image
 * requests for one context.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Starts image requests.
 */
public final class RequestManager {

    private final Context context;

    RequestManager(final Context context) {
        this.context = context;
    }

    /**
     * @param url the image's address.
     * @return a request for it, decoded to a drawable.
     */
    public RequestBuilder<Drawable> load(final String url) {
        return new RequestBuilder<>(context, url);
    }
}

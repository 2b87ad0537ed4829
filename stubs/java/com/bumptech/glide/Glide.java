/*
 * Stand-in for Glide (com.bumptech.glide, not served at the releases tried): the entry point of
 * a small image loader with Glide's calling shape, Glide.with(view).load(url).into(imageView).
 */
package com.bumptech.glide;

import android.view.View;

/**
 * Entry point for image requests.
 */
public final class Glide {

    private Glide() {
    }

    /**
     * @param view the view the request belongs to.
     * @return a request manager for that view's context.
     */
    public static RequestManager with(final View view) {
        return new RequestManager(view.getContext());
    }
}

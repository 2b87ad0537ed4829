package com.app.sdk.ui.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.ImageLoader;

import app.loader.ImageLoaderFactory;

/**
 * Gives screens the app's image loader (on the shared request queue and bitmap cache).
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * @return an image loader sharing the process's request queue and bitmap cache.
     */
    @NonNull
    public static ImageLoader getImageLoader(@NonNull final Context context) {
        return ImageLoaderFactory.createImageLoader(context);
    }
}

/*
 * Passes a decoded bitmap from a Volley image request to the owning AppImageLoader, then calls the
 * loader's static notifyImageLoaded hook, which does nothing.
 */
package app.loader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A response listener for images loaded by our {@link AppImageLoader}.
 *
 */
public class BitmapResponseListener implements com.android.volley.Response.Listener<Bitmap> {
    public final AppImageLoader loader;
    /**
     * Holds the cache key that AppImageLoader.makeImageRequest passes in, not the request URL;
     * Volley files the bitmap and settles waiting requests under this key.
     */
    public final String url;

    public BitmapResponseListener(@NonNull final AppImageLoader loader,
            @NonNull final String url) {
        this.loader = loader;
        this.url = url;
    }

    @SuppressWarnings("boxing")
    @Override
    public void onResponse(@NonNull final Bitmap response) {
        loader.onGetImageSuccess(url, response);
        AppImageLoader.notifyImageLoaded(loader);
    }

}

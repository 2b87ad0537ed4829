package app.loader;

import androidx.annotation.NonNull;

/**
 * Error listener which hands image load failures to the {@link AppImageLoader}.
 */
public class ImageErrorListener implements com.android.volley.Response.ErrorListener {
    public final AppImageLoader loader;

    public final String url;

    /**
     * Create this listener.
     *
     * @param loader the AppImageLoader that called this listener
     * @param url the URL that we were trying to get
     */
    public ImageErrorListener(@NonNull final AppImageLoader loader, @NonNull final String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(@NonNull final com.android.volley.VolleyError error) {
        // url is the cache key supplied by AppImageLoader, so failures are reported under the same
        // key as successes.
        loader.onGetImageError(url, error);
    }
}

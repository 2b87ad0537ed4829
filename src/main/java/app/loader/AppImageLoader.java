package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Our main image loader, which issues {@link AppImageRequest}s.
 *
 */
public final class AppImageLoader extends com.android.volley.toolbox.ImageLoader {
    public final Context appContext;

    /**
     * @param context Any context.
     * @param queue The request queue to use for this loader.
     * @param imageCache The in-memory image cache to use for this loader.
     */
    @SuppressWarnings("deprecation")
    public AppImageLoader(@NonNull final Context context, @NonNull final com.android.volley.RequestQueue queue,
            @NonNull final com.android.volley.toolbox.ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
        // Only the application context is kept, so requests built later hold no activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public com.android.volley.Request<Bitmap> makeImageRequest(@NonNull final String requestUrl, final int maxWidth, final int maxHeight,
            @NonNull final ImageView.ScaleType scaleType, @NonNull final String cacheKey) {
        // Both listeners get cacheKey, not requestUrl, so results land under the cache key.
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
        final AppImageRequest imageRequest =
                new AppImageRequest(appContext, requestUrl, new BitmapResponseListener(this, cacheKey), maxWidth, maxHeight,
                        scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));
        return imageRequest;
    }

    /**
     * Public, so this package's response listeners can hand a loaded image to the loader.
     */
    @Override
    public void onGetImageSuccess(final String cacheKey, final Bitmap response) {
        super.onGetImageSuccess(cacheKey, response);
    }

    /**
     * Public, so this package's error listener can hand a failed load to the loader.
     */
    @Override
    public void onGetImageError(final String cacheKey, final com.android.volley.VolleyError error) {
        super.onGetImageError(cacheKey, error);
    }

    /**
     * Called after an image has been delivered; does nothing.
     */
    public static void notifyImageLoaded(final AppImageLoader appImageLoader) {
    }
}

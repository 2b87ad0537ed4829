package app.loader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.app.sdk.ui.app.AppApplication;
/**
 * Creates the shared request queue and image loaders.
 */
@Deprecated
public final class ImageLoaderFactory {
    /**
     * A LRU RAM image cache.
     */
    public static final class LruBitmapCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

        /** The cache of bitmaps. */
        public final androidx.collection.LruCache<String, Bitmap> lruCache;

        /**
         * Create this LRU cache.
         */
        public LruBitmapCache() {
            // 5MB of images
            lruCache = new androidx.collection.LruCache<String, Bitmap>(5 * 1024 * 1024) {
                @Override
                protected int sizeOf(@NonNull final String key, @NonNull final Bitmap value) {
                    return value.getByteCount();
                }
            };
        }

        @Override
        public Bitmap getBitmap(final String url) {
            return lruCache.get(url);
        }

        @Override
        public void putBitmap(final String url, final Bitmap bitmap) {
            lruCache.put(url, bitmap);
        }
    }

    /**
     * The in-memory bitmap cache shared by the image loaders created here.
     */
    public static final com.android.volley.toolbox.ImageLoader.ImageCache bitmapCache = new LruBitmapCache();

    /**
     * Retrieve the main request queue.
     *
     * @param context Any context.
     * @return The request queue for use in this process.
     */
    @NonNull
    public static com.android.volley.RequestQueue getRequestQueue(@NonNull final Context context) {
        // Throws ClassCastException if the application object is not an AppApplication. Every
        // method here makes the same cast.
        final AppApplication app = (AppApplication) context.getApplicationContext();
        final com.android.volley.RequestQueue queue = app.getRequestQueue();
        return queue;
    }

    /**
     * Retrieve an image loader.
     *
     * @param context Any context.
     * @return An image loader for use in this process.
     */
    @NonNull
    public static com.android.volley.toolbox.ImageLoader createImageLoader(@NonNull final Context context) {
        final AppApplication app = (AppApplication) context.getApplicationContext();
        // Every loader made here shares the one static bitmapCache, sized at 5 * 1024 * 1024 =
        // 5,242,880. Images cached through one loader are visible to all in the process.
        final com.android.volley.toolbox.ImageLoader wrappedLoader = new com.android.volley.toolbox.ImageLoader(app.getRequestQueue(), bitmapCache);
        return wrappedLoader;
    }

    /**
     * Create an {@link AppImageLoader}.
     *
     * @param context Any context.
     * @return An {@link AppImageLoader} using the shared request queue and bitmap cache.
     */
    @SuppressWarnings("deprecation")
    @NonNull
    public static AppImageLoader createAppImageLoader(@NonNull final Context context) {
        final AppApplication app = (AppApplication) context.getApplicationContext();
        // Uses the same queue and cache as createImageLoader, but the loader keeps the application
        // context for building request headers.
        final AppImageLoader wrappedLoader = new AppImageLoader(context, app.getRequestQueue(), bitmapCache);
        return wrappedLoader;
    }
}

package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import network.upload.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An image request which sends the app's user agent.
 *
 */
public final class AppImageRequest extends com.android.volley.toolbox.ImageRequest {
    public final Context appContext;

    /**
     * Constructor which accepts Android-related elements to use for the image request.
     *
     * @param context Any context.
     * @param url The URL of the image
     * @param listener Listener to receive the {@link Bitmap} response.
     * @param maxWidth Maximum width to decode this bitmap to.
     * @param maxHeight Maximum height to decode this bitmap to.
     * @param scaleType The ImageViews ScaleType used to calculate the needed image size.
     * @param decodeConfig Format to decode the bitmap to
     * @param errorListener Error listener.
     */
    public AppImageRequest(@NonNull final Context context, @NonNull final String url,
                           @NonNull final com.android.volley.Response.Listener<Bitmap> listener, final int maxWidth, final int maxHeight,
                           @NonNull final ImageView.ScaleType scaleType, @NonNull final Bitmap.Config decodeConfig,
                           @NonNull final com.android.volley.Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        // Only the application context is kept, so a queued request holds no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Headers with the app's user agent and JPEG accept and content types.
     *
     */
    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call and holds only these three headers. Nothing from the
        // superclass headers is merged in.
        final Map<String, String> with = new HashMap<String, String>();

        // The user agent is computed on each call from the application context.
        with.put("User-Agent", RequestUtils.getUserAgent(appContext));
        with.put("Accept", "image/jpeg");
        with.put("Content-Type", "image/jpeg");
        return with;
    }
}

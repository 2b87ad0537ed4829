package network.upload.request.factory;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

/**
 * Builds the requests for order-ahead images (menu items, categories, store maps), whose URLs the
 * API gives as templates with {@code {width}} and {@code {height}} placeholders.
 */
public final class OrderAheadRequestFactory extends ApiRequestConfig {

    public OrderAheadRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @param urlTemplate the image URL template.
     * @param width the width to ask for, in pixels.
     * @param height the height to ask for, in pixels.
     * @return a request for the image at that size.
     */
    @NonNull
    public ApiRequest newImageUrlRequest(@NonNull final String urlTemplate,
            @NonNull final String width, @NonNull final String height) {
        return create(urlTemplate.replace("{width}", width).replace("{height}", height));
    }

    /**
     * @param imageUrl the full URL of an image.
     * @return a request for it.
     */
    @NonNull
    public ApiRequest create(@NonNull final String imageUrl) {
        return new ApiRequest(context, HttpMethod.GET, Uri.parse(imageUrl), null, null);
    }
}

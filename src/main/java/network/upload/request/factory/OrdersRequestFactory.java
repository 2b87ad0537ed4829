package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.Collections;

/**
 * Builds the request for a page of the user's order history, newest first.
 */
public final class OrdersRequestFactory extends ApiRequestConfig {

    public OrdersRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @param page the page, from 1.
     * @return {@code GET v15/orders?page=<page>}; the response links the next page.
     */
    @NonNull
    public ApiRequest buildRequest(final int page) {
        return new ApiRequest(context, HttpMethod.GET, "v15", "orders",
                Collections.singletonMap("page", String.valueOf(page)), null, retriever);
    }
}

/*
 * Builds the GET request for the user's loyalty at one merchant under v15, passing along the
 * retriever given at construction so the request can carry the access token.
 */
package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.Locale;

/**
 * Builds the request for the user's loyalty at a merchant.
 */
public final class LoyaltyRequestFactory extends ApiRequestConfig {

    public LoyaltyRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code GET v15/merchants/<merchantId>/loyalty}.
     */
    @NonNull
    public ApiRequest buildLoyaltyRequest(final long merchantId) {
        // Locale.US makes %d write the id in ASCII digits whatever the device locale, so merchant
        // 42 gives merchants/42/loyalty.
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "merchants/%d/loyalty", merchantId), null, null,
                retriever);
    }
}

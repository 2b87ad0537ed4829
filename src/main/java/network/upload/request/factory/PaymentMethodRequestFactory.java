package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

/**
 * Builds the request for the user's payment method (the card or account the app pays with).
 */
public final class PaymentMethodRequestFactory extends ApiRequestConfig {

    public PaymentMethodRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code GET v15/payment_method}.
     */
    @NonNull
    public ApiRequest create() {
        return new ApiRequest(context, HttpMethod.GET, "v15", "payment_method", null, null,
                retriever);
    }
}

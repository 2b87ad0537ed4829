package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

/**
 * Builds the request for the user's payment token, the token the pay screen shows as a code.
 */
public final class PaymentTokenRequestFactory extends ApiRequestConfig {

    public PaymentTokenRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code GET v15/payment_token}.
     */
    @NonNull
    public ApiRequest build() {
        return new ApiRequest(context, HttpMethod.GET, "v15", "payment_token", null, null,
                retriever);
    }
}

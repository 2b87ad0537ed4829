package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.factory.json.PaymentPreferenceJsonFactory;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

/**
 * Builds the requests for the user's payment preference: how payments are funded (card, preload,
 * auto-reload amounts) and which options the user has.
 */
public final class PaymentPreferenceRequestFactory extends ApiRequestConfig {

    public PaymentPreferenceRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return the preference with the options to choose from: {@code GET v15/payment_preference}.
     */
    @NonNull
    public ApiRequest buildGetRequest() {
        return new ApiRequest(context, HttpMethod.GET, "v15", "payment_preference", null, null,
                retriever);
    }

    /**
     * @return saves the preference: {@code PUT v15/payment_preference}.
     */
    @NonNull
    public ApiRequest build(@NonNull final PaymentPreference preference) {
        return new ApiRequest(context, HttpMethod.PUT, "v15", "payment_preference", null,
                new PaymentPreferenceJsonFactory().toRequestSerializer(preference), retriever);
    }
}

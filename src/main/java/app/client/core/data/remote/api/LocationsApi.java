package app.client.core.data.remote.api;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import io.reactivex.Single;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.api.ApiFactory;

import java.util.Collections;
import java.util.Locale;

/**
 * The API service for the order-ahead locations.
 */
public final class LocationsApi {

    @NonNull
    private final ApiFactory factory;

    public LocationsApi(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }

    /**
     * @param locationId the location ordered from.
     * @param fulfillmentType the lowercase fulfillment type ({@code pickup} or {@code delivery}).
     * @return the times the location can have an order ready
     * ({@code GET v15/order_ahead/locations/<id>/ready_times}), sent when subscribed.
     */
    @NonNull
    public Single<ReadyTimes> searchLocations(final long locationId,
            @NonNull final String fulfillmentType) {
        return Single.defer(() -> factory.call(
                new ApiRequest(factory.config.context, HttpMethod.GET, "v15",
                        String.format(Locale.US, "order_ahead/locations/%d/ready_times",
                                locationId),
                        Collections.singletonMap("fulfillment_type", fulfillmentType), null,
                        factory.config.retriever),
                response -> new GsonModelFactory<>("ready_times", ReadyTimes.class, false)
                        .from(response.body)));
    }
}

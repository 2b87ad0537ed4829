package app.data.remote;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.ixletra.SuggestedOrderJsonFactory;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.api.ApiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API service for the orders suggested to the user at a location.
 */
public final class SuggestedOrdersService {

    @NonNull
    private final ApiFactory factory;

    public SuggestedOrdersService(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }

    /**
     * @param locationId the location ordered from.
     * @param types the lowercase, comma separated kinds of suggestion (e.g. {@code past}).
     * @return the suggested orders ({@code GET v15/order_ahead/orders/suggested}), sent on an I/O
     * thread.
     */
    @NonNull
    public Observable<List<SuggestedOrder>> suggestedOrders(final long locationId,
            @NonNull final String types) {
        final Map<String, String> query = new HashMap<>();
        query.put("location_id", Long.toString(locationId));
        query.put("types", types);
        final ApiRequest request = new ApiRequest(factory.config.context, HttpMethod.GET, "v15",
                "order_ahead/orders/suggested", query, null, factory.config.retriever);
        return factory.call(request,
                response -> new SuggestedOrderJsonFactory().fromList(response.body))
                .toObservable()
                .subscribeOn(Schedulers.io());
    }
}

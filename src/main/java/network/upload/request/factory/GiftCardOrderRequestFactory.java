package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.GiftCardValueOrder;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;

/**
 * Builds the request that orders gift card value (for the user or as a gift).
 */
public final class GiftCardOrderRequestFactory extends ApiRequestConfig {

    public GiftCardOrderRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code POST v15/gift_card_value_orders} with {@code {"gift_card_value_order": {...}}},
     * the order's fields in snake case.
     */
    @NonNull
    public ApiRequest build(@NonNull final GiftCardValueOrder order) {
        final JsonObject body = new JsonObject();
        body.add("gift_card_value_order", new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
                .toJsonTree(order));
        return new ApiRequest(context, HttpMethod.POST, "v15", "gift_card_value_orders", null,
                new JsonRequestBody(body), retriever);
    }
}

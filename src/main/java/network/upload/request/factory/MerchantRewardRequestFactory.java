package network.upload.request.factory;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the requests for the user's rewards at a merchant.
 */
public final class MerchantRewardRequestFactory extends ApiRequestConfig {

    public MerchantRewardRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @param location where the user is, or null.
     * @return {@code GET v15/merchants/<merchantId>/rewards}, with {@code lat} and {@code lng}
     * when the location is known.
     */
    @NonNull
    public ApiRequest create(final long merchantId, @Nullable final Location location) {
        final Map<String, String> query = new LinkedHashMap<>();
        if (location != null) {
            query.put("lat", String.valueOf(location.getLatitude()));
            query.put("lng", String.valueOf(location.getLongitude()));
        }
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "merchants/%d/rewards", merchantId), query, null,
                retriever);
    }

    /**
     * @param paused whether the reward is to be kept for later instead of used on the next
     * payment.
     * @return {@code PUT v15/merchants/<merchantId>/rewards/<rewardId>} with
     * {@code {"reward": {"paused"}}}.
     */
    @NonNull
    public ApiRequest create(final long merchantId, @NonNull final String rewardId,
            final boolean paused) {
        final JSONObject body = new JSONObject();
        try {
            body.put("reward", new JSONObject().put("paused", paused));
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        return new ApiRequest(context, HttpMethod.PUT, "v15",
                String.format(Locale.US, "merchants/%d/rewards/%s", merchantId, rewardId), null,
                new JsonRequestBody(body), retriever);
    }
}

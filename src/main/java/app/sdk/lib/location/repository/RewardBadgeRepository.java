package app.sdk.lib.location.repository;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.List;

import network.upload.ApiClient;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.MerchantRewardRequestFactory;

/**
 * Loads the user's rewards at a merchant from the API, for the home screen's reward badge.
 */
public class RewardBadgeRepository {

    @NonNull
    public final Context context;

    public RewardBadgeRepository(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Requests the rewards at the merchant, near the location if one is known. Runs the request
     * on the calling thread.
     *
     * @throws IOException if the server does not answer with the rewards.
     * @throws JSONException if the answer cannot be read.
     */
    @NonNull
    public List<Reward> loadRewards(final long merchantId, @Nullable final Location location)
            throws IOException, JSONException {
        final ApiRequest request = new MerchantRewardRequestFactory(context, new CacheRetriever())
                .create(merchantId, location);
        final ApiResponse2 response = ApiClient.getInstance(context).execute(request);
        if (!response.isSuccessful()) {
            throw new IOException("Rewards request failed: " + response);
        }
        return new RewardJsonFactory().fromList(new JSONArray(response.body));
    }
}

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

import app.levelup.sdk.core.net.ApiClient;
import lib.mobile.app.core.network.request.factory.MerchantRewardRequestFactory;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;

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
        final ApiResponse request = new MerchantRewardRequestFactory(context, new CacheRetriever())
                .create(merchantId, location);
        final ApiResponse response = ApiClient.getInstance(context).execute(request);
        if (!response.isSuccessful()) {
            throw new IOException("Rewards request failed: " + response);
        }
        return new RewardJsonFactory().fromList(new JSONArray(response.body));
    }
}

package app.levelup.sdk.data.repository;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.api.ApiFactory;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;

/**
 * The rewards the user can buy, as the web API gives them.
 */
public class RewardsRepository {

    /**
     * Runs the requests.
     */
    @NonNull
    public final ApiFactory apiFactory;

    /**
     * @param dataSource the web API's data source; any other kind throws ClassCastException.
     */
    public RewardsRepository(@NonNull final DataSource dataSource) {
        apiFactory = ((LevelUpDataSource) dataSource).apiFactory;
    }

    /**
     * @param userId the user the store is shown to.
     * @return the rewards store's rewards ({@code GET v15/users/<userId>/purchasable_rewards}).
     */
    @NonNull
    public Single<List<PurchasableReward>> getPurchasableRewards(final long userId) {
        return apiFactory.call(new ApiRequest(apiFactory.config.context, HttpMethod.GET, "v15",
                        String.format(Locale.US, "users/%d/purchasable_rewards", userId), null,
                        null, apiFactory.config.retriever),
                response -> new GsonModelFactory<>("purchasable_reward", PurchasableReward.class,
                        true).fromList(response.body));
    }
}

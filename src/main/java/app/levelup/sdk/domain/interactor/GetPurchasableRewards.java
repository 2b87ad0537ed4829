package app.levelup.sdk.domain.interactor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PurchasableReward;

import java.util.List;

import app.levelup.sdk.data.repository.RewardsRepository;
import app.rx2.DefaultSchedulers;
import rx.Observable;

/**
 * Loads the rewards the user can buy in the rewards store.
 */
public final class GetPurchasableRewards extends LoadResult<List<PurchasableReward>> {

    /**
     * The user the store is shown to.
     */
    private final long userId;

    @NonNull
    private final RewardsRepository repository;

    /**
     * @param userId the user the store is shown to.
     * @param repository where the rewards come from.
     */
    public GetPurchasableRewards(final long userId, @NonNull final RewardsRepository repository) {
        this.userId = userId;
        this.repository = repository;
    }

    @Override
    public Observable<List<PurchasableReward>> load() {
        final DefaultSchedulers schedulers = new DefaultSchedulers();
        return Observable.fromCallable(() -> repository.getPurchasableRewards(userId).blockingGet())
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler());
    }
}

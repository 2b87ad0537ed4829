package app.levelup.sdk.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.ui.fragment.rewards.RewardsStoreFragment;

import java.util.List;

import rx.Subscriber;

/**
 * Shows the loaded rewards in the rewards store and ends its loading state.
 */
public final class RewardsStoreObserver extends Subscriber<List<PurchasableReward>> {

    @NonNull
    private final RewardsStoreFragment fragment;

    /**
     * @param fragment the rewards store.
     */
    public RewardsStoreObserver(@NonNull final RewardsStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(final List<PurchasableReward> rewards) {
        if (fragment.isAdded()) {
            fragment.showRewards(rewards);
        }
    }

    @Override
    public void onCompleted() {
        if (fragment.isAdded()) {
            RewardsStoreFragment.setLoadingState(fragment, false);
        }
    }

    @Override
    public void onError(final Throwable error) {
        // The store keeps what it showed; only its gift card remains when nothing was loaded.
        onCompleted();
    }
}

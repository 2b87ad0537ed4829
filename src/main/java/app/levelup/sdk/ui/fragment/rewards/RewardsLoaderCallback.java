package app.levelup.sdk.ui.fragment.rewards;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.fragment.rewards.RewardsStoreFragment;

import app.loader.callback.AppConstantsCallbacks;

/**
 * Once the app constants are loaded, gives the rewards store the merchant its rewards and gift
 * cards are bought at (the app's first display merchant; the fragment keeps it with
 * {@code setUserId} and passes it on as the merchant id) and loads the store's rewards.
 */
public final class RewardsLoaderCallback extends AppConstantsCallbacks {

    @NonNull
    private final RewardsStoreFragment fragment;

    /**
     * @param fragment the rewards store.
     * @param context a context.
     */
    public RewardsLoaderCallback(@NonNull final RewardsStoreFragment fragment,
            @NonNull final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDisplayMerchantId(final int merchantId) {
        fragment.setUserId(merchantId);
    }

    @Override
    public void onConstants(@NonNull final AppConstants constants) {
        if (fragment.isAdded()) {
            RewardsStoreFragment.setLoadingState(fragment, true);
            fragment.loadRewards();
        }
    }
}

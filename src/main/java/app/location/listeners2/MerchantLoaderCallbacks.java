package app.location.listeners2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.rewards.MyRewardsFragment;

import app.loader.callback.AppConstantsCallbacks;

/**
 * Gives {@link MyRewardsFragment} its merchant: the app's first display merchant, read from the
 * loaded app constants.
 */
public final class MerchantLoaderCallbacks extends AppConstantsCallbacks {

    @NonNull
    private final MyRewardsFragment fragment;

    public MerchantLoaderCallbacks(@NonNull final Context context, @NonNull final MyRewardsFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDisplayMerchantId(final int merchantId) {
        if (fragment.isAdded()) {
            fragment.setMerchantId(merchantId);
        }
    }
}

package app.levelup.sdk.ui.fragment.rewards;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.rewards.PurchaseRewardDetailsFragment;

/**
 * The purchase confirmation dialog's confirm button: buys the reward.
 */
public final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {

    @NonNull
    private final PurchaseRewardDetailsFragment fragment;

    /**
     * @param fragment the details of the reward to buy.
     */
    public ConfirmPurchaseListener(@NonNull final PurchaseRewardDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.purchaseReward();
    }
}

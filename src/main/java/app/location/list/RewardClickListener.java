/*
 * Sends a click on a reward row to the holder's MyRewardsListener with the reward currently bound
 * to that holder.
 */
package app.location.list;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * {@link View.OnClickListener} for reward recycler items.
 */
public final class RewardClickListener implements View.OnClickListener {
    public final MyRewardsAdapter.MyRewardsViewHolder holder;

    public RewardClickListener(
            @NonNull final MyRewardsAdapter.MyRewardsViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        // The reward and listener are read from the holder at click time, so a rebound row reports
        // its new reward.
        holder.listener.onRewardClicked(holder.getReward());
    }
}

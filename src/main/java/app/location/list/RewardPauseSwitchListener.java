package app.location.list;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

/**
 * {@link CompoundButton.OnCheckedChangeListener} for Reward <code>pause switch</code> events.
 */
public final class RewardPauseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MyRewardsAdapter.MyRewardsViewHolder holder;

    public RewardPauseSwitchListener(@NonNull final MyRewardsAdapter.MyRewardsViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The switch is checked while the reward is not paused, so equal values mean a change
        if (holder.getReward().isPaused() == isChecked) {
            // Requests the opposite of the current paused state. For example, checking the switch
            // of a paused reward requests isPaused false.
            holder.listener.onRewardPauseChanged(holder.getReward().getId(),
                    !holder.getReward().isPaused());
        }
    }
}

/*
 * Turns a reward's toggle into a pause or resume request. When isChecked equals isPaused, the
 * switch and the reward disagree, with checked meaning active, so onPausedChanged is asked for the
 * opposite paused state; when they already agree nothing is sent.
 */
package app.location.list;

import android.widget.CompoundButton;

import com.meldelia.levelup.core.model.Reward;

public class RewardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Reward reward;
    public final  MerchantRewardAdapter.RewardToggleListener listener;

    public RewardCheckedListener(MerchantRewardAdapter.RewardViewHolder callback,
                                 final Reward item, final MerchantRewardAdapter.RewardToggleListener listener) {

        this.reward = item;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (reward.isPaused() == isChecked) {
            listener.onPausedChanged(reward.getId(), !reward.isPaused());
        }

    }
}

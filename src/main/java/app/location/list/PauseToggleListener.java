package app.location.list;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Reward;

/**
 * Listener for Reward pause switch events.
 */
public final class PauseToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the reward captured at bind time. The reward's paused flag is never changed here; a
     * change is only requested through the listener.
     */
    public final Reward reward;
    public final RewardAdapter.OnRewardPauseListener listener;

    public PauseToggleListener(
            @NonNull final Reward reward,
            @NonNull final RewardAdapter.OnRewardPauseListener listener) {
        this.reward = reward;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The switch is checked while the reward is not paused, so equal values mean a change
        if (reward.isPaused() == isChecked) {
            // Requests the opposite of the current state. For example, unchecking the switch of an
            // unpaused reward requests isPaused true.
            listener.onPauseChanged(reward.getId(), !reward.isPaused());
        }
    }
}

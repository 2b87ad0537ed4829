package app.levelup.common.ui.fragment.rewards;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.rewards.ConfirmRewardFragment;

/**
 * The confirm reward screen's back button: leaves the screen as the back key would.
 */
public final class BackClickListener implements View.OnClickListener {

    @NonNull
    private final ConfirmRewardFragment fragment;

    /**
     * @param fragment the fragment whose button this is.
     */
    public BackClickListener(@NonNull final ConfirmRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.requireActivity().onBackPressed();
    }
}

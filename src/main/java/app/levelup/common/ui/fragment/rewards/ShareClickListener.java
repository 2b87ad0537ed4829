package app.levelup.common.ui.fragment.rewards;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.rewards.ConfirmRewardFragment;

/**
 * The confirm reward screen's share button: shares the reward's transfer URL.
 */
public final class ShareClickListener implements View.OnClickListener {

    @NonNull
    private final ConfirmRewardFragment fragment;

    /**
     * @param fragment the fragment whose button this is.
     */
    public ShareClickListener(@NonNull final ConfirmRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.shareTransferUrl();
    }
}

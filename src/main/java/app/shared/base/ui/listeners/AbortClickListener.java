package app.shared.base.ui.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

/**
 * Gives up a failed request from its error dialog: the screen closes when the dialog was set to
 * finish it on dismissal.
 */
public final class AbortClickListener implements DialogInterface.OnClickListener {

    @NonNull
    public final RequestRetryingErrorDialogFragment fragment;

    public AbortClickListener(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (RequestRetryingErrorDialogFragment.isFinishOnDismiss(fragment)
                && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

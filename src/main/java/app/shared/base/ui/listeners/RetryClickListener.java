/*
 * Retries a failed request from its error dialog. It reads the request, callback and retry tag
 * stored in the dialog fragment, then adds a new LevelUpWorkerFragment with them through the
 * dialog's fragment manager.
 */
package app.shared.base.ui.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;

/**
 * Sends a failed request again from its error dialog, in a new worker under the failed one's tag
 * and with the same callback.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {

    @NonNull
    public final RequestRetryingErrorDialogFragment fragment;

    public RetryClickListener(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        // A dialog with no fragment manager, such as one no longer attached, makes the click do
        // nothing.
        if (fragmentManager != null) {
            // The cast goes through Object so it compiles whatever type getCallback declares.
            LevelUpWorkerFragment.addFragment(fragmentManager,
                    RequestRetryingErrorDialogFragment.getRequest(fragment),
                    (LevelUpWorkerCallback<?>) (Object) RequestRetryingErrorDialogFragment
                            .getCallback(fragment),
                    null, null, null,
                    RequestRetryingErrorDialogFragment.getRetryWorkerFragmentTag(fragment));
        }
    }
}

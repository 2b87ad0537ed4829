package app.location.listeners.dialogs;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;

/**
 * A click listener for the retry dialog that sets the retry flag if no button was clicked yet.
 */
public class RetryAlternateClickListener implements DialogInterface.OnClickListener {

    /**
     * The fragment associated with this listener.
     */
    public final AbstractRetryingBasicDialogFragment fragment;

    /**
     * @param owningFragment our owning fragment.
     */
    public RetryAlternateClickListener(final AbstractRetryingBasicDialogFragment owningFragment) {
        this.fragment = owningFragment;
    }

    /**
     * First click wins: once abort or retry is set, later clicks change nothing and which keeps
     * the first value.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (!fragment.mAbortClicked) {
            if (!fragment.mRetryClicked) {
                fragment.mRetryClicked = true;
                fragment.mWhich = which;
            }
        }
    }
}

package app.location.listeners.dialogs;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDatePickerDialogFragment;

/**
 * Cancel button listener. Cancels the dialog.
 */
public class ExpirationDateCancelListener implements DialogInterface.OnClickListener {

    /**
     * Our containing fragment.
     */
    public final AbstractExpirationDatePickerDialogFragment fragment;

    /**
     * @param owner fragment that owns us
     */
    public ExpirationDateCancelListener(final AbstractExpirationDatePickerDialogFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Cancels the fragment's dialog; the fragment itself is not dismissed here.
        fragment.getDialog().cancel();
    }
}

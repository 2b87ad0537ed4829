/*
 * Confirm-button listener that passes the year and month picker values to the owning expiration
 * date fragment, then dismisses that fragment.
 */
package app.location.listeners.dialogs;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDatePickerDialogFragment;

/**
 * Expiration date picker "confirm" button listener.
 */
public class ExpirationDateConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Our owning fragment.
     */
    public final AbstractExpirationDatePickerDialogFragment fragment;

    /**
     * @param owner fragment that owns us
     */
    public ExpirationDateConfirmListener(final AbstractExpirationDatePickerDialogFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The year goes first and the month second, and the values are delivered before dismiss is
        // called.
        fragment.onExpirationDateSet(fragment.mYearPicker.getValue(),
                fragment.mMonthPicker.getValue());

        fragment.dismiss();
    }


}

package app.mobile.sdk.ui.activity;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Positive button of the gift card order's not-payment-eligible dialog: opens the payment type
 * screen so the user can add a card. The order screen stays open and checks again on its return.
 */
public final class NotEligibleClickListener implements DialogInterface.OnClickListener {

    /**
     * The dialog whose button this is.
     */
    @NonNull
    private final DialogFragment dialog;

    /**
     * @param dialog the dialog whose button this is.
     */
    public NotEligibleClickListener(@NonNull final DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialog.startActivity(i_2.a(dialog.requireContext(),
                StringResourceIds.levelup_activity_select_payment_type));
    }
}

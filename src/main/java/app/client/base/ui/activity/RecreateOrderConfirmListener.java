package app.client.base.ui.activity;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.activity.IxleTraActivity;

/**
 * Replaces the cart with the dialog's suggested order once the user confirms.
 */
public final class RecreateOrderConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The dialog holding the suggested order.
     */
    public final IxleTraActivity.RecreateOrderDialogFragment fragment;

    /**
     * @param fragment the dialog holding the suggested order.
     */
    public RecreateOrderConfirmListener(final IxleTraActivity.RecreateOrderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((IxleTraActivity) fragment.requireActivity()).recreateCartFromOrder(fragment.suggestedOrder);
    }
}

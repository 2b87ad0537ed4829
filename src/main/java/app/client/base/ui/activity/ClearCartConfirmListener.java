package app.client.base.ui.activity;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.activity.IxleTraActivity;

/**
 * Clears the cart once the user confirms, then applies the change the dialog asked about: the
 * new delivery address, pickup location or fulfillment type.
 */
public final class ClearCartConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The dialog holding the change to apply.
     */
    public final IxleTraActivity.ClearCartDialogFragment fragment;

    /**
     * @param fragment the dialog holding the change to apply.
     */
    public ClearCartConfirmListener(final IxleTraActivity.ClearCartDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final IxleTraActivity activity = (IxleTraActivity) fragment.requireActivity();
        activity.clearCart();
        if (null != fragment.deliveryAddress) {
            activity.setDeliveryAddress(fragment.deliveryAddress);
        } else if (null != fragment.pickupLocation) {
            activity.applyPickupLocation(fragment.pickupLocation);
        } else if (null != fragment.fulfillmentType) {
            activity.resetCartForFulfillment(fragment.fulfillmentType);
        }
    }
}

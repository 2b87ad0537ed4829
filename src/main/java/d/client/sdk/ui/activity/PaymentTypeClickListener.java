package d.client.sdk.ui.activity;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment;

/**
 * The not-payment-eligible dialog's button: opens the payment type selection screen.
 */
public final class PaymentTypeClickListener implements DialogInterface.OnClickListener {

    @NonNull
    private final NotPaymentEligibleDialogFragment fragment;

    /**
     * @param fragment the dialog whose button this is.
     */
    public PaymentTypeClickListener(@NonNull final NotPaymentEligibleDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        NotPaymentEligibleDialogFragment.openSelectPaymentType(fragment);
    }
}

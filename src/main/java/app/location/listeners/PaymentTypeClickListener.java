package app.location.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;

import app.resources.strings.IdRes;

/**
 * The payment type choices: a credit card, a debit card or a new card go to the add-card flow
 * ({@link AbstractSelectPaymentTypeFragment#setUpPaymentTypes()}); "remove" deactivates the
 * user's payment method.
 */
public final class PaymentTypeClickListener implements View.OnClickListener {

    @NonNull
    private final AbstractSelectPaymentTypeFragment fragment;

    public PaymentTypeClickListener(@NonNull final AbstractSelectPaymentTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == IdRes.levelup_payment_type_credit_card || id == IdRes.levelup_payment_type_debit_card
                || id == IdRes.levelup_payment_add_payment_card) {
            fragment.setUpPaymentTypes();
        } else if (id == IdRes.levelup_payment_type_remove) {
            AbstractSelectPaymentTypeFragment.deactivatePaymentMethod(fragment);
        } else {
            throw new AssertionError("Unknown view clicked");
        }
    }
}

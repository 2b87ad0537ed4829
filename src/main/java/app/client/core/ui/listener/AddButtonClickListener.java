package app.client.core.ui.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Opens the payment type choice, from which the user adds a card.
 */
public final class AddButtonClickListener implements View.OnClickListener {

    @NonNull
    private final PaymentMethodMultiCardFragment fragment;

    /**
     * @param fragment the card list.
     */
    public AddButtonClickListener(@NonNull final PaymentMethodMultiCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.startActivity(i_2.a(fragment.requireContext(),
                StringResourceIds.levelup_activity_select_payment_type));
    }
}

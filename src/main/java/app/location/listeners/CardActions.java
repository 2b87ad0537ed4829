package app.location.listeners;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

import app.location.list.CreditCardAdapter;

/**
 * The card list's events, carried out by its fragment: deleting a card, and (through a tap on the
 * card) the make-default / remove choices.
 */
public final class CardActions implements CreditCardAdapter.CardEventsListener {

    /** The fragment that carries out the card actions. */
    @NonNull
    public final PaymentMethodMultiCardFragment target;

    public CardActions(@NonNull final PaymentMethodMultiCardFragment target) {
        this.target = target;
    }
}

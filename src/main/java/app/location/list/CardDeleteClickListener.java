/*
 * Deletes the credit card bound to one list row when its delete button is clicked.
 * CreditCardAdapter creates one per bind with that row's holder and card, and the click hands the
 * card to the holder's listener, which must be a CardActions.
 */
package app.location.list;

import android.view.View;

import com.meldelia.levelup.core.model.CreditCard;

import app.location.listeners.CardActions;

public final class CardDeleteClickListener implements View.OnClickListener {

    public final CreditCardAdapter.CreditCardViewHolder holder;
    public final CreditCard card;

    @Override
    public final void onClick(final View v) {
        // The holder's listener is the adapter's CardEventsListener. It is cast to CardActions,
        // and the card goes to deleteCard on its target.
        CreditCardAdapter.CardEventsListener listener = this.holder.getListener();
        CreditCard card = this.card;

        // A null card is only detected at click time, not when the listener is built.
        if (card == null) {
            throw new IllegalArgumentException("card");
        } else {
            ((CardActions) listener).target.deleteCard(card);
        }
    }

    public CardDeleteClickListener(CreditCardAdapter.CreditCardViewHolder holder, CreditCard card) {
        this.holder = holder;
        this.card = card;
    }
}

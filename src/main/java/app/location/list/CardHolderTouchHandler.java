/*
 * Holds the view holder and row view that CreditCardViewHolder creates in its constructor and that
 * CreditCardAdapter passes to each new CardSwipeListener as the swipe callback.
 */
package app.location.list;

import android.view.View;

import app.location.widget.touch.CardSwipeListener;

/**
 * Swipe callback bound to a credit card item.
 */
public final class CardHolderTouchHandler implements CardSwipeListener.CardSwipeCallback {
    public final CreditCardAdapter.CreditCardViewHolder cardHolder;
    public final View cardView;

    public CardHolderTouchHandler(CreditCardAdapter.CreditCardViewHolder cardHolder, View cardView) {
        this.cardHolder = cardHolder;
        this.cardView = cardView;
    }
}

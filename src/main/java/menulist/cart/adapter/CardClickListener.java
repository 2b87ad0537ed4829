package menulist.cart.adapter;

import android.view.View;

/**
 * Hands the ID that a card's view holder put in the card's tag to the factory's click action.
 */
public final class CardClickListener implements View.OnClickListener {

    /**
     * The factory whose click action is called.
     */
    public final CardViewHolderFactory factory;

    /**
     * @param factory the factory whose click action is called.
     */
    public CardClickListener(final CardViewHolderFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onClick(final View view) {
        factory.clickAction.invoke((Long) view.getTag());
    }
}

package app.client.core.ui.orderahead.host;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

/**
 * The activity hosting the order-ahead review order fragment: the fragment hands it the steps that
 * leave the review (changing an item, adding a card or contact info, placing the order).
 */
public interface OrderAheadHost {

    /**
     * Empties the cart.
     */
    void clearCart();

    /**
     * Opens the screen that adds a payment card.
     */
    void addPaymentMethod();

    /**
     * Leaves the review.
     */
    void dismiss();

    /**
     * Opens the screen where the user changes their contact info.
     */
    void editContactInfo();

    /**
     * Opens a cart item to change it.
     *
     * @param cartItem the cart item.
     */
    void editCartItem(@NonNull IxleTraCartItem cartItem);

    /**
     * Places the reviewed order.
     *
     * @param message the phone number the order is placed with.
     */
    void onOrderSubmitted(@NonNull String message);
}

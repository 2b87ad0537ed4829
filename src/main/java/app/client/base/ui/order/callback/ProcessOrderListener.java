package app.client.base.ui.order.callback;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.client.core.ui.orderahead.host.OrderAheadHost;

/**
 * The order-ahead host that the review and process order steps call back.
 */
public interface ProcessOrderListener extends OrderAheadHost {

    /**
     * The review order fragment's names for the host's steps.
     */
    @Override
    default void addPaymentMethod() {
        openAddCard();
    }

    @Override
    default void dismiss() {
        popBackStack();
    }

    @Override
    default void editCartItem(@NonNull final IxleTraCartItem cartItem) {
        showCartItemDetail(cartItem);
    }

    @Override
    default void onOrderSubmitted(@NonNull final String message) {
        startProcessOrderWithError(message);
    }

    /**
     * Goes back one screen.
     */
    void popBackStack();

    /**
     * Empties the cart.
     */
    void clearCart();

    /**
     * Loads the cart configuration's menu again.
     */
    void onRetryConfiguration();

    /**
     * Opens the screen that adds a payment card.
     */
    void openAddCard();

    /**
     * Shows the detail screen of a cart item.
     *
     * @param item the cart item.
     */
    void showCartItemDetail(IxleTraCartItem item);

    /**
     * Opens process order, which shows the given error.
     *
     * @param reviewOrderErrorMessage the error message.
     */
    void startProcessOrderWithError(String reviewOrderErrorMessage);
}

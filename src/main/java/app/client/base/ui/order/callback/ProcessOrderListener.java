package app.client.base.ui.order.callback;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

/**
 * The order-ahead host that the review and process order steps call back.
 */
public interface ProcessOrderListener {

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

package app.mobile.android.ui.processorder.view;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

/**
 * The screen that places an order and waits for the store to take it, as its presenter drives
 * it: the processing messages, the cart reset and where the screen goes when the order is taken,
 * fails or is left to finish in the background.
 */
public interface ProcessOrderView {

    /** Shows the order-ahead processing messages. */
    void showIxleTraProcessingMessages();

    /** Shows the pay-screen processing messages. */
    void showPayProcessingMessages();

    /** @return whether the processing messages are shown. */
    boolean isProcessingFragmentShown();

    /** Stops the processing messages from moving on. */
    void pauseProcessingMessages();

    /** Lets the processing messages move on again. */
    void resumeProcessingMessages();

    /** Shows {@code message} in place of the processing messages. */
    void updateProcessingMessage(String message);

    /** Empties the cart and resets its choices, once the order is placed. */
    void resetOrder();

    /** Opens the completed order. */
    void onOrderCompleted(CompletedOrder completedOrder);

    /** Goes back to change the order, showing {@code errorMessage}. */
    void onOrderFailed(String errorMessage);

    /** Returns to where the order was started from, with {@code errorMessage}. */
    void finishWithResult(String errorMessage);

    /** Leaves the order to finish in the background and returns to the main screen. */
    void dismiss();
}

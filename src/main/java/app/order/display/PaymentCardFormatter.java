package app.order.display;

/**
 * Formatter interface for building labels for a payment card.
 */
public interface PaymentCardFormatter {
}

package app.order.display;

/** Formats amounts. */
public interface AmountFormatter {
}

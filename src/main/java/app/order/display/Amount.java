/*
 * Holds a long value together with its display text. equals and hashCode use both fields, so the
 * same value 500 paired with two different texts gives two unequal Amounts.
 */
package app.order.display;

import java.util.Objects;

/**
 * An amount together with its formatted display text.
 */
public final class Amount {
    public final long value;
    public final String display;

    public Amount(long value, String display) {
        this.value = value;
        this.display = display;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Amount) {
                Amount that = (Amount) o;
                if (value == that.value && Objects.equals(display, that.display)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XORing its high and low halves, multiplies by 31, then
        // adds the text's hash, or 0 when display is null.
        return (int) (value ^ value >>> 32) * 31 + (display != null ? display.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Amount(value=" + value + ", display=" + display + ")";
    }
}

/*
 * Cart entry holding an int quantity that stays mutable after construction.
 */
package app.rewards.item;

public final class QuantityItem extends CartItem {
    public int quantity;

    public QuantityItem(int i, int i2) {
        super(i);
        this.quantity = i2;
    }
}

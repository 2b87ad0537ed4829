/*
 * Base cart entry: a fixed int type and an id defaulting to -1.
 */
package app.rewards.item;

public abstract class CartItem {
    public final int type;

    public CartItem(int i) {
        this.type = i;
    }

    public long getId() {
        return -1;
    }
}

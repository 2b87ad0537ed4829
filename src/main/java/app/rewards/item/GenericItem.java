/*
 * Cart entry pairing an int type with one value of any type.
 */
package app.rewards.item;

public class GenericItem<T> extends CartItem {
    public final T value;

    public GenericItem(int i, T t) {
        super(i);
        this.value = t;
    }
}

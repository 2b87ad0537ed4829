package app.rewards.item;

/**
 * A row of a menu grid that carries one model object (a menu item or a suggested order) under
 * the row type that tells which.
 *
 * @param <T> the type of the model object.
 */
public final class IxleTraSimpleViewModel<T> extends CartItem {

    /**
     * The model object shown by the row.
     */
    public final T item;

    /**
     * @param type the row type.
     * @param item the model object shown by the row.
     */
    public IxleTraSimpleViewModel(final int type, final T item) {
        super(type);
        this.item = item;
    }
}

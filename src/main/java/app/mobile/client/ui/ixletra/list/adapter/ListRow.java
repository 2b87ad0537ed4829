package app.mobile.client.ui.ixletra.list.adapter;

/**
 * A row of the menu-item form's list ({@code MenuRow}): its view type, and how a list update
 * tells whether two rows are the same row and whether that row changed.
 */
public interface ListRow {

    /** @return the row's view type. */
    int getType();

    /** @return whether {@code other} is the same row as this one (its content may differ). */
    boolean isSameType(ListRow other);

    /** @return whether {@code other} is this row unchanged. */
    boolean isSameInstance(ListRow other);
}

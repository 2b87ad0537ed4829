package app.order.list;

/**
 * A row of the review-order list ({@code IxleTraItem}): its kind, and how a list update tells
 * whether two rows are the same row and whether that row changed. (The menu-item form's rows
 * name the same two checks {@code isSameType}/{@code isSameInstance}, in
 * {@code app.mobile.client.ui.ixletra.list.adapter.ListRow}.)
 */
public interface ListRow extends app.mobile.client.ui.ixletra.list.adapter.ListRow {

    /** @return the row's kind, which is also its view type. */
    int getType();

    /** @return whether {@code other} is the same row as this one (its content may differ). */
    boolean matchesType(ListRow other);

    /** @return whether {@code other} is this row unchanged. */
    boolean isSameContent(ListRow other);

    /** The list adapter's name for {@link #matchesType}. */
    @Override
    default boolean isSameType(final app.mobile.client.ui.ixletra.list.adapter.ListRow other) {
        return other instanceof ListRow && matchesType((ListRow) other);
    }

    /** The list adapter's name for {@link #isSameContent}. */
    @Override
    default boolean isSameInstance(final app.mobile.client.ui.ixletra.list.adapter.ListRow other) {
        return other instanceof ListRow && isSameContent((ListRow) other);
    }
}

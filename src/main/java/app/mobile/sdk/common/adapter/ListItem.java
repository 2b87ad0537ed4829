package app.mobile.sdk.common.adapter;

/**
 * A row model shown by an {@link ItemAdapter}. The two checks drive the adapter's list diffing:
 * whether two models stand for the same row, and whether that row's shown content is unchanged.
 */
public interface ListItem {

    /** Whether {@code otherItem} stands for the same row as this item. */
    boolean isSameItem(ListItem otherItem);

    /** Whether {@code otherItem} shows the same content as this item. */
    boolean isSameContent(ListItem otherItem);
}

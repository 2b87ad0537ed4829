package app.mobile.sdk.common.adapter;

import androidx.annotation.NonNull;

/**
 * A row model shown by an {@link ItemAdapter} or a {@link ListAdapter}. The two checks drive the
 * adapter's list diffing: whether two models stand for the same row, and whether that row's shown
 * content is unchanged. A model that defines only {@link #isContentSame} has it serve as
 * {@link #isSameContent}; one that defines neither compares by {@code equals}.
 */
public interface ListItem {

    /** Whether {@code otherItem} stands for the same row as this item. */
    boolean isSameItem(ListItem otherItem);

    /** Whether {@code otherItem} shows the same content as this item. */
    default boolean isSameContent(@NonNull final ListItem otherItem) {
        return isContentSame(otherItem);
    }

    /** The content check under its other name; by default the items are equal. */
    default boolean isContentSame(@NonNull final ListItem otherItem) {
        return hasSameContent(otherItem);
    }

    default boolean hasSameContent(@NonNull final ListItem otherItem) {
        return equals(otherItem);
    }
}

package app.list;

import androidx.annotation.NonNull;

/**
 * A row of a list screen. A list adapter compares the old and new rows with these two methods to
 * work out which rows moved and which changed.
 */
public interface ListItem {

    /** @return whether {@code otherItem} stands for the same thing (its content may differ). */
    boolean isSameItem(@NonNull ListItem otherItem);

    /** @return whether {@code otherItem} shows the same content as this row. */
    boolean hasSameContent(@NonNull ListItem otherItem);
}

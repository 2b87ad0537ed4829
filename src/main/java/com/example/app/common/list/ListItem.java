package com.example.app.common.list;

import androidx.annotation.NonNull;

/**
 * An item of a list screen. Lists compare items to animate changes: the same item (same
 * identity) may have new content.
 */
public interface ListItem {

    /**
     * @return whether the other item stands for the same thing as this one.
     */
    boolean isSameItem(@NonNull ListItem otherItem);

    /**
     * @return whether the other item shows the same content as this one; by default, whether
     * they are equal.
     */
    default boolean isSameContent(@NonNull final ListItem otherItem) {
        return isContentSame(otherItem);
    }

    /**
     * Same as {@link #isSameContent}; items may implement either.
     */
    default boolean isContentSame(@NonNull final ListItem otherItem) {
        return equals(otherItem);
    }
}

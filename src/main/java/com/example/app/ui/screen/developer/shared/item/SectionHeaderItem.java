package com.example.app.ui.screen.developer.shared.item;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;

/**
 * The header of a section of the developer menu.
 */
public final class SectionHeaderItem implements ListItem {

    @NonNull
    public final FormattedText title;

    public SectionHeaderItem(@NonNull final FormattedText title) {
        this.title = title;
    }

    /**
     * A section is identified by its title.
     */
    @Override
    public boolean isSameItem(@NonNull final ListItem otherItem) {
        return otherItem instanceof SectionHeaderItem
                && title.equals(((SectionHeaderItem) otherItem).title);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof SectionHeaderItem && title.equals(((SectionHeaderItem) other).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return "SectionHeaderItem(title=" + title + ")";
    }
}

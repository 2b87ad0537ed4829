/*
 * Immutable list row model for a menu category group, holding the group, an optional image URL, a
 * formatted title and an availability flag that MenuCategoryGroupViewHolder reads in bind.
 * Equality and hashing cover all four fields. List diffing through isSameItem and hasSameContent
 * is handed to AnalyticsHelper.
 */
package app.menu.viewholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.MenuCategoryGroup;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;
import kotlin.jvm.internal.Intrinsics;

public final class MenuCategoryGroupItem implements Availability, ListItem {

    @NonNull
    public final MenuCategoryGroup menuCategoryGroup;

    /**
     * Null makes the view holder skip the image request and show the placeholder drawable instead.
     */
    @Nullable
    public final String imageUrl;

    @NonNull
    public final FormattedText title;

    /**
     * False makes the view holder show the unavailable icon. isAvailable returns this same value.
     */
    public final boolean available;

    public MenuCategoryGroupItem(
            @NonNull final MenuCategoryGroup menuCategoryGroup,
            @Nullable final String imageUrl,
            @NonNull final FormattedText title,
            final boolean available) {
        this.menuCategoryGroup = menuCategoryGroup;
        this.imageUrl = imageUrl;
        this.title = title;
        this.available = available;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean isSameItem(@NonNull final ListItem otherItem) {
        // Passes this item first to AnalyticsHelper, as every row model in this package does, so
        // the diffing rules are shared rather than written per class.
        return AnalyticsHelper.isSameItem(this, otherItem);
    }

    @Override
    public boolean hasSameContent(@NonNull final ListItem otherItem) {
        return AnalyticsHelper.hasSameContent(this, otherItem);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof MenuCategoryGroupItem) {
            final MenuCategoryGroupItem that = (MenuCategoryGroupItem) other;
            // Intrinsics.areEqual is null-safe, so two null image URLs count as equal. All four
            // fields must match, so the same group with a different title or availability is a
            // different value.
            return Intrinsics.areEqual(this.menuCategoryGroup, that.menuCategoryGroup)
                    && Intrinsics.areEqual(this.imageUrl, that.imageUrl)
                    && Intrinsics.areEqual(this.title, that.title)
                    && this.available == that.available;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order as equals using the usual 31 multiplier. If every
        // field hash were 0 and available were true, the result would be 31*0+1 = 1.
        int result = menuCategoryGroup != null ? menuCategoryGroup.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (available ? 1 : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "MenuCategoryGroupItem(menuCategoryGroup=" + menuCategoryGroup +
                ", imageUrl=" + imageUrl +
                ", title=" + title +
                ", isAvailable=" + available + ")";
    }
}

/*
 * Immutable list row model for a single menu category, holding the category, an optional image
 * URL, a formatted title and an availability flag consumed by MenuCategoryViewHolder. equals and
 * hashCode compare all four fields. isSameItem and hasSameContent defer to AnalyticsHelper for
 * list diffing.
 */
package app.menu.viewholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.MenuCategory;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;
import kotlin.jvm.internal.Intrinsics;

public final class MenuCategoryItem implements Availability, ListItem {

    @NonNull
    public final MenuCategory menuCategory;

    /**
     * When null, bind skips building a thumbnail request and loads the placeholder drawable.
     */
    @Nullable
    public final String imageUrl;

    @NonNull
    public final FormattedText title;

    /**
     * Drives both isAvailable and the unavailable icon shown by MenuCategoryViewHolder.
     */
    public final boolean available;

    public MenuCategoryItem(
            @NonNull final MenuCategory menuCategory,
            @Nullable final String imageUrl,
            @NonNull final FormattedText title,
            final boolean available) {
        this.menuCategory = menuCategory;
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
        // Delegates with this item as the first argument, matching the other row models here.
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
        } else if (other instanceof MenuCategoryItem) {
            final MenuCategoryItem that = (MenuCategoryItem) other;
            // Null-safe field-by-field comparison. A category that only changed its availability
            // or image URL is not equal to its earlier value.
            return Intrinsics.areEqual(this.menuCategory, that.menuCategory)
                    && Intrinsics.areEqual(this.imageUrl, that.imageUrl)
                    && Intrinsics.areEqual(this.title, that.title)
                    && this.available == that.available;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals. For example, with field hashes 0, 0, 0 and
        // available false, the result is 0.
        int result = menuCategory != null ? menuCategory.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (available ? 1 : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "MenuCategoryItem(menuCategory=" + menuCategory +
                ", imageUrl=" + imageUrl +
                ", title=" + title +
                ", isAvailable=" + available + ")";
    }
}

/*
 * Immutable row state for one menu item, read by MenuItemViewHolder.bind. It holds the menu item,
 * an optional image URL, formatted price and title, whether to show the price, the title line
 * count and availability. equals and hashCode cover all seven fields, and list diffing defers to
 * AnalyticsHelper.
 */
package app.menu.viewholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.MenuItem;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemViewState implements Availability, ListItem {

    @NonNull
    public final MenuItem menuItem;

    /**
     * Null selects the placeholder drawable instead of a thumbnail request.
     */
    @Nullable
    public final String imageUrl;

    @NonNull
    public final FormattedText price;

    /**
     * False makes the price view INVISIBLE, although price is still set as its text.
     */
    public final boolean showPrice;

    @NonNull
    public final FormattedText title;

    /**
     * Passed to TextView.setLines, so it sets the exact height of the title view in lines.
     */
    public final int titleLines;

    /**
     * Controls whether MenuItemViewHolder attaches a click listener, and whether it shows the
     * unavailable icon.
     */
    public final boolean available;

    public MenuItemViewState(
            @NonNull final MenuItem menuItem,
            @Nullable final String imageUrl,
            @NonNull final FormattedText price,
            final boolean showPrice,
            @NonNull final FormattedText title,
            final int titleLines,
            final boolean available) {
        this.menuItem = menuItem;
        this.imageUrl = imageUrl;
        this.price = price;
        this.showPrice = showPrice;
        this.title = title;
        this.titleLines = titleLines;
        this.available = available;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean isSameItem(@NonNull final ListItem otherItem) {
        // Delegates with this state as the first argument, like the other row models in this
        // package.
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
        } else if (other instanceof MenuItemViewState) {
            final MenuItemViewState that = (MenuItemViewState) other;
            // All seven fields must match, with Intrinsics.areEqual treating two nulls as equal. A
            // change to titleLines alone makes two states unequal.
            return Intrinsics.areEqual(this.menuItem, that.menuItem)
                    && Intrinsics.areEqual(this.imageUrl, that.imageUrl)
                    && Intrinsics.areEqual(this.price, that.price)
                    && this.showPrice == that.showPrice
                    && Intrinsics.areEqual(this.title, that.title)
                    && this.titleLines == that.titleLines
                    && this.available == that.available;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in equals order with multiplier 31. For example, if every object hash
        // were 0, showPrice were true, titleLines were 2 and available were true: 0, 0, 0, 1, 31,
        // 963, then 31*963+1 = 29854.
        int result = menuItem != null ? menuItem.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (showPrice ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + titleLines;
        result = 31 * result + (available ? 1 : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "MenuItemViewState(menuItem=" + menuItem +
                ", imageUrl=" + imageUrl +
                ", price=" + price +
                ", showPrice=" + showPrice +
                ", title=" + title +
                ", titleLines=" + titleLines +
                ", isAvailable=" + available + ")";
    }
}

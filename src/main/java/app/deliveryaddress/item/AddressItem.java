/*
 * Immutable list row model for one saved delivery address: it holds the address, the three
 * formatted texts a row shows, and a flag for hiding the secondary line. AddressViewHolder reads
 * these fields in bind to fill its views and to build its click listeners. Identity and content
 * checks for list diffing go to AnalyticsHelper, while equals and hashCode compare all five fields
 * by value.
 */
package app.deliveryaddress.item;

import com.meldelia.levelup.core.model.UserAddress;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AddressItem implements ListItem {

    /**
     * Kept whole so that code holding the item, such as the click listeners built in
     * AddressViewHolder.bind, can reach the address itself and not only its display text.
     */
    @NotNull
    public final UserAddress userAddress;

    @NotNull
    public final FormattedText title;

    @NotNull
    public final FormattedText secondaryTitle;

    @NotNull
    public final FormattedText subtitle;

    /**
     * When true the holder sets the secondary title view to GONE, so the row takes no space for
     * that line instead of leaving a blank gap.
     */
    public final boolean hideSecondary;

    public AddressItem(@NotNull UserAddress userAddress,
                       @NotNull FormattedText title,
                       @NotNull FormattedText secondaryTitle,
                       @NotNull FormattedText subtitle,
                       boolean hideSecondary) {
        // Every non-null parameter is checked before any field is assigned; the Kotlin helper
        // throws on null, so the following throw is never reached.
        if (userAddress == null) {
            Intrinsics.checkNotNullParameter(userAddress, "userAddress");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
        if (secondaryTitle == null) {
            Intrinsics.checkNotNullParameter(secondaryTitle, "secondaryTitle");
            throw null;
        }
        if (subtitle == null) {
            Intrinsics.checkNotNullParameter(subtitle, "subtitle");
            throw null;
        }

        this.userAddress = userAddress;
        this.title = title;
        this.secondaryTitle = secondaryTitle;
        this.subtitle = subtitle;
        this.hideSecondary = hideSecondary;
    }

    @Override
    public boolean isSameItem(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }

        // Row identity for diffing is decided by AnalyticsHelper.areItemsSame, not by equals, so
        // changing equals alone does not change how rows are matched.
        return AnalyticsHelper.areItemsSame(this, otherItem);
    }

    @Override
    public boolean isSameContent(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }

        return AnalyticsHelper.areContentsSame(this, otherItem);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AddressItem) {
                AddressItem addressItem = (AddressItem) obj;
                if (Intrinsics.areEqual(this.userAddress, addressItem.userAddress)
                        && Intrinsics.areEqual(this.title, addressItem.title)
                        && Intrinsics.areEqual(this.secondaryTitle, addressItem.secondaryTitle)
                        && Intrinsics.areEqual(this.subtitle, addressItem.subtitle)
                        && this.hideSecondary == addressItem.hideSecondary) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The usual 31-multiplier combination, in the same field order as equals: with field
        // hashes 1, 2, 3, 4 and hideSecondary true it gives ((((1*31+2)*31+3)*31+4)*31+1) =
        // 986111, and larger values simply wrap as int arithmetic.
        int result = this.userAddress.hashCode();
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.secondaryTitle.hashCode();
        result = result * 31 + this.subtitle.hashCode();
        result = result * 31 + (this.hideSecondary ? 1 : 0);

        return result;
    }

    public String toString() {
        return "AddressItem(userAddress=" + this.userAddress + ", title=" + this.title + ", secondaryTitle=" + this.secondaryTitle + ", subtitle=" + this.subtitle + ", hideSecondary=" + this.hideSecondary + ")";
    }
}

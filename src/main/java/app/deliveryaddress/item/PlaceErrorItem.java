/*
 * Stateless list item for the row that shows a place error message; PlaceErrorViewHolder renders
 * it with fixed text.
 */
package app.deliveryaddress.item;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlaceErrorItem implements ListItem {

    /**
     * One shared instance is enough because the item has no fields; diffing compares it through
     * AnalyticsHelper like the other items.
     */
    public static final PlaceErrorItem INSTANCE = new PlaceErrorItem();

    @Override
    public boolean isSameItem(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        } else {
            return AnalyticsHelper.areItemsSame(this, otherItem);
        }
    }

    @Override
    public boolean isSameContent(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        } else {
            return AnalyticsHelper.areContentsSame(this, otherItem);
        }
    }

}

/*
 * Provides a static attribution row and its list item. The holder only inflates its layout and
 * passes no action listener, so the row has no click actions, and bind just checks the item type
 * because the layout has no data to fill. GoogleAttributionItem has no fields and is used through
 * one shared instance, with diffing handled by AnalyticsHelper.
 */
package app.deliveryaddress.item;

import android.view.ViewGroup;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.LayoutRes;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** ViewHolder for the Google attribution item */
public final class GoogleAttributionHolder extends ItemViewHolder {

    /**
     * Constructor
     *
     * @param parent A view group for the view holder
     */
    public GoogleAttributionHolder(
            @NotNull ViewGroup parent) {
        super(parent, LayoutRes.levelup_select_delivery_google_attribution_item, null, 4);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void bind(ListItem item) {
        // The cast throws ClassCastException if the adapter pairs this holder with any other item
        // type; nothing else is bound.
        GoogleAttributionItem itemEx = (GoogleAttributionItem) item;
        if (itemEx == null) {
            Intrinsics.checkNotNullParameter(itemEx, "item");
            throw null;
        }
    }

    public static final class GoogleAttributionItem implements ListItem {

        /**
         * Shared instance: the item carries no state, so every attribution row can use this one
         * object.
         */
        public static final GoogleAttributionItem INSTANCE = new GoogleAttributionItem();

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

}

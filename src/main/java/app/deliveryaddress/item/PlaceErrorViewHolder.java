/*
 * Displays the place error row. The constructor inflates the error layout with no action listener
 * and caches its text view; bind ignores the item's contents, since PlaceErrorItem has none, and
 * each time sets the same string resource.
 */
package app.deliveryaddress.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** ViewHolder for the place error item */
public final class PlaceErrorViewHolder extends ItemViewHolder {

    @NotNull
    public final TextView errorText;

    /**
     * Constructor
     *
     * @param parent A view group for the view holder
     */
    public PlaceErrorViewHolder(
            @NotNull ViewGroup parent) {
        super(parent, LayoutRes.levelup_select_delivery_place_error_item, null, 4);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }

        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Looked up once per holder; bind writes to it on every call.
        this.errorText = view.findViewById(IdRes.levelup_select_delivery_place_error_text);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(@NotNull ListItem item) {
        PlaceErrorItem itemEx = (PlaceErrorItem) item;
        if (itemEx == null) {
            Intrinsics.checkNotNullParameter(itemEx, "item");
            throw null;
        }

        // The text comes from a string resource id and not from the item, so it follows the app's
        // resources; the cast above still rejects items of any other type with ClassCastException.
        errorText.setText(StringResourceIds.levelup_delivery_selection_address_google_place_error);
    }

}

/*
 * Shows one price line, a title and an amount, from a LineAmountItem: the constructor finds both
 * TextViews in the inflated price-line layout, and bind writes each field through
 * AmountFormatter.setText.
 */
package app.ixletra.summary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.mobile.client.ui.text.AmountFormatter;

public final class PriceLineViewHolder extends ItemViewHolder {

    public final TextView amountView;

    public final TextView titleView;

    public PriceLineViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.levelup_order_ahead_completed_order_price_line, null, 4);
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // One itemView reference serves both lookups, as the super call has already inflated the
        // layout.
        View view = this.itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");

        this.amountView =
                (TextView) view.findViewById(IdRes.levelup_order_ahead_completed_order_price_amount);

        this.titleView =
                (TextView) view.findViewById(IdRes.levelup_order_ahead_completed_order_price_title);

    }


    @Override
    public void bind(ListItem item) {
        if (item == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }


        // The cast assumes only LineAmountItem rows reach this holder; anything else throws
        // ClassCastException.
        LineAmountItem lineAmountItem = (LineAmountItem) item;

        TextView amount = this.amountView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(amount, "amount");
        // amount and title go to their own views, so swapping the arguments of the LineAmountItem
        // constructor would swap them on screen.
        AmountFormatter.setText(amount, lineAmountItem.amount);


        TextView title = this.titleView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "title");
        AmountFormatter.setText(title, lineAmountItem.title);
    }
}

/*
 * Shows a TotalAmountItem's formatted total in a row with a single text view. The constructor
 * inflates the total amount layout and finds its text view once. Each bind writes the item's total
 * into that view through AmountFormatter.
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
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link ItemViewHolder} corresponding to {@link TotalAmountItem}.
 */
public final class TotalAmountViewHolder extends ItemViewHolder {

    public final TextView totalAmountView;

    public TotalAmountViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.levelup_order_ahead_completed_order_total_amount_line, null, 4);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The view is looked up once and kept, so bind does not search the view tree each time the
        // holder is reused.
        totalAmountView = (TextView) itemView.findViewById(
            IdRes.levelup_order_ahead_completed_order_total_amount);
    }

    @Override
    public void bind(ListItem item) {
        // Passing any ListItem other than TotalAmountItem throws ClassCastException here, before
        // the null check runs.
        TotalAmountItem totalAmountItem = (TotalAmountItem) item;
        if (totalAmountItem == null) {
            Intrinsics.checkNotNullParameter(totalAmountItem, "item");
            throw null;
        }
        TextView totalAmount1 = this.totalAmountView;
        Intrinsics.checkNotNullExpressionValue(totalAmount1, "totalAmount");
        AmountFormatter.setText(totalAmount1, totalAmountItem.totalAmount);
    }
}

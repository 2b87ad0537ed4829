/*
 * Displays one ordered item: name, quantity, an optional options line and the formatted price. The
 * constructor finds the four TextViews in the inflated item layout, and bind fills them from the
 * CompletedOrderItem inside an OrderItem.
 */
package app.ixletra.summary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.CompletedOrderItem;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

public final class OrderItemViewHolder extends ItemViewHolder {

    public final TextView priceView;

    public final TextView subtitleView;

    public final TextView quantityView;
    public final TextView titleView;

    public OrderItemViewHolder(ViewGroup parent) {
        // The super call inflates the item layout into itemView before the lookups below; parent
        // is null-checked after it.
        super(parent, LayoutRes.levelup_order_ahead_completed_order_order_item_v2, null, 4);

        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }

        View view = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.priceView =
                (TextView) view.findViewById(IdRes.levelup_order_ahead_completed_order_order_item_price);

        View view2 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "itemView");
        this.subtitleView =
                (TextView) view2.findViewById(IdRes.levelup_order_ahead_completed_order_order_item_subtitle);

        View view3 =  itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view3, "itemView");
        this.quantityView =
                (TextView) view3.findViewById(IdRes.levelup_order_ahead_completed_order_order_item_quantity);

        View view4 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view4, "itemView");
        this.titleView =
                (TextView) view4.findViewById(IdRes.levelup_order_ahead_completed_order_order_item_title);
    }

    @Override
    public void bind(ListItem item) {
        if (item == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        // The cast assumes this holder is only given OrderItem rows; any other type throws
        // ClassCastException.
        OrderItem orderItem = (OrderItem) item;
        CompletedOrderItem completedOrderItem = orderItem.orderItem;
        // TextUtils.isEmpty is true for null and for "", so an item without options hides the
        // subtitle line.
        if (TextUtils.isEmpty(completedOrderItem.getSelectedOptionsDescription())) {
            TextView subtitle = this.subtitleView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtitle, "subtitle");
            subtitle.setVisibility(View.GONE);
        } else {
            TextView subtitle2 = this.subtitleView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtitle2, "subtitle");
            // Visibility is set in both branches because a reused holder may have hidden the
            // subtitle for a previous item.
            subtitle2.setVisibility(View.VISIBLE);
            TextView subtitle3 = this.subtitleView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtitle3, "subtitle");
            subtitle3.setText(completedOrderItem.getSelectedOptionsDescription());
        }

        TextView quantity = this.quantityView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(quantity, "quantity");
        // String.valueOf turns the quantity into text, e.g. 2 becomes "2"; an int passed to
        // TextView.setText would be read as a string resource id.
        quantity.setText(String.valueOf(completedOrderItem.getQuantity()));
        TextView title = this.titleView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "title");
        title.setText(completedOrderItem.getName());
        TextView price = this.priceView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(price, "price");
        // The price's MonetaryValue formats itself with a currency symbol, using the context of
        // this row's view.
        MonetaryValue monetaryValue = completedOrderItem.getPriceAmount();
        View itemView = this.itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        Context context = itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        price.setText(monetaryValue.getFormattedAmountWithCurrencySymbol(context));
    }
}

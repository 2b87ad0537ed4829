/*
 * Inflates the completed-order header layout, finds its title TextView once at construction, and
 * on each bind writes a HeaderItem's title into it through AmountFormatter.setText.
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

public final class HeaderViewHolder extends ItemViewHolder {

    public final TextView titleView;


    public HeaderViewHolder(ViewGroup parent) {
        // The super call inflates the header layout into itemView, so the lookup below can only
        // run after it; parent is null-checked afterwards.
        super(parent, LayoutRes.levelup_order_ahead_completed_order_header, null, 4);

        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }

        View view = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");

        this.titleView = (TextView) view.findViewById(IdRes.levelup_order_ahead_completed_order_header_title);

    }


    @Override
    public void bind(ListItem item) {
        if (item == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        // The cast assumes the adapter binds only HeaderItem rows here; any other ListItem throws
        // ClassCastException.
        HeaderItem headerItem = (HeaderItem) item;
        TextView title = this.titleView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "title");
        AmountFormatter.setText(title, headerItem.title);
    }
}

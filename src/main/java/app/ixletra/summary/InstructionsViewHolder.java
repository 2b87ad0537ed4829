/*
 * Inflates the completed-order instructions layout, finds its text view once, and on each bind
 * shows an InstructionsItem's text through AmountFormatter.setText.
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

public final class InstructionsViewHolder extends ItemViewHolder {

    public final TextView textView;

    public InstructionsViewHolder(ViewGroup parent) {
        // The layout is inflated into itemView by this super call before parent is null-checked,
        // so the lookup below reads an already inflated view.
        super(parent, LayoutRes.levelup_order_ahead_completed_order_instructions, null, 4);

        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }

        View view = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.textView =
                (TextView) view.findViewById(IdRes.levelup_order_ahead_completed_order_instructions_text);
    }


    @Override
    public void bind(ListItem item) {
        if (item == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }

        // The cast assumes only InstructionsItem rows reach this holder; any other ListItem throws
        // ClassCastException.
        InstructionsItem instructionsItem = (InstructionsItem) item;
        TextView text = this.textView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "text");
        AmountFormatter.setText(text, instructionsItem.text);
    }
}

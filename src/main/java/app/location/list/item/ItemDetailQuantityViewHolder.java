/*
 * Shows the quantity row on an item's detail screen, with a count between a remove button and an
 * add button. The constructor inflates the row, finds the three views and gives each button a
 * content description and a click listener that holds this holder and the cart callbacks. bind
 * stores the QuantityItem and shows its quantity. The listeners read holder.item when clicked, so
 * they change whichever item was bound last, and bind must run before any click.
 */
package app.location.list.item;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.location.list.IxleTraCartCallbacks;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewResourceIds;
import app.rewards.item.CartItem;
import app.rewards.item.QuantityItem;

public final class ItemDetailQuantityViewHolder extends IxleTraViewHolder {

    /**
     * Null until the first bind. After that it always holds the item most recently bound to this
     * holder.
     */
    @Nullable
    public QuantityItem item;

    @NonNull
    public final ImageView removeView;

    @NonNull
    public final TextView quantityView;

    @NonNull
    public final ImageView addView;

    public ItemDetailQuantityViewHolder(@NonNull final ViewGroup parent,
                                   @NonNull final IxleTraCartCallbacks callback) {
        super(LayoutInflater.from(parent.getContext())
            .inflate(LayoutResourceIds.levelup_order_ahead_menu_item_detail_quantity, parent, false));

        quantityView = AnalyticsHelper.findView(itemView,
            ViewResourceIds.levelup_order_ahead_menu_item_detail_quantity_text);

        addView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_menu_item_detail_quantity_add);
        addView.setContentDescription(
            itemView.getContext().getResources()
                .getString(
                    StringResourceIds.levelup_order_ahead_menu_item_detail_quantity_add_content_description));
        addView.setOnClickListener(new ItemQuantityIncrementListener(this, callback));

        removeView = AnalyticsHelper.findView(itemView,
            ViewResourceIds.levelup_order_ahead_menu_item_detail_quantity_remove);
        removeView.setContentDescription(
            itemView.getContext().getResources()
                .getString(
                    StringResourceIds.levelup_order_ahead_menu_item_detail_quantity_remove_content_description));
        removeView.setOnClickListener(new ItemQuantityDecrementListener(this, callback));
    }

    @Override
    public void bind(@NonNull final CartItem item, final int position) {
        // The cast throws ClassCastException if the adapter passes any CartItem that is not a
        // QuantityItem.
        this.item = (QuantityItem) item;
        quantityView.setText(Integer.toString(this.item.quantity));
    }

    /**
     * Static accessors that return the holder's bound item and count view.
     */
    public static QuantityItem getItem(@NonNull final ItemDetailQuantityViewHolder holder) {
        return holder.item;
    }

    public static TextView getQuantityView(@NonNull final ItemDetailQuantityViewHolder holder) {
        return holder.quantityView;
    }
}

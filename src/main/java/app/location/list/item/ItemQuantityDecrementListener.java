/*
 * Lowers the bound item's quantity by one on each click, updates the count text and reports the
 * new value to the cart callbacks.
 */
package app.location.list.item;

import android.view.View;

import app.location.list.IxleTraCartCallbacks;

public class ItemQuantityDecrementListener implements View.OnClickListener {

    public final ItemDetailQuantityViewHolder holder;
    public final IxleTraCartCallbacks callback;

    public ItemQuantityDecrementListener(ItemDetailQuantityViewHolder holder, IxleTraCartCallbacks callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The quantity never goes below 1. When the count is 1, a click does nothing, and no
        // callback is made.
        if (holder.item.quantity > 1) {
            holder.item.quantity = holder.item.quantity - 1;
            holder.quantityView.setText(Integer.toString(holder.item.quantity));
            callback.setSelectionLimit(holder.item.quantity);
        }
    }

}

/*
 * Raises the bound item's quantity by one on each click, refreshes the count text and sends the
 * new value to setSelectionLimit.
 */
package app.location.list.item;

import android.view.View;

import app.location.list.IxleTraCartCallbacks;

public class ItemQuantityIncrementListener implements View.OnClickListener {

    public final ItemDetailQuantityViewHolder holder;
    public final IxleTraCartCallbacks callback;

    public ItemQuantityIncrementListener(ItemDetailQuantityViewHolder holder, IxleTraCartCallbacks callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // There is no upper bound here. For example, a quantity of 5 becomes 6 and the callback
        // receives 6.
        holder.item.quantity = holder.item.quantity + 1;
        holder.quantityView.setText(Integer.toString(holder.item.quantity));
        callback.setSelectionLimit(holder.item.quantity);
    }

}

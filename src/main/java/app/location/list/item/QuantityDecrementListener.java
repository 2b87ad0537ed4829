/*
 * Lowers the option's cart quantity by one when clicked, and stops at zero.
 */
package app.location.list.item;

import android.view.View;

public class QuantityDecrementListener implements View.OnClickListener {

    public final OptionQuantityViewHolder holder;

    public QuantityDecrementListener(OptionQuantityViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The quantity is read from the callbacks, not from the label, so it matches the cart.
        final int currentQuantity = OptionQuantityViewHolder.getCallback(holder)
                .getOptionQuantity(OptionQuantityViewHolder.getOptionId(holder));

        // For example, 2 is stored as 1 and the row shows 1. At 0 nothing changes.
        if (currentQuantity > 0) {
            OptionQuantityViewHolder.getCallback(holder)
                    .setOptionQuantity(OptionQuantityViewHolder.getOptionId(holder), currentQuantity - 1);

            OptionQuantityViewHolder.setQuantity(holder, currentQuantity - 1);
        }
    }

}

/*
 * Raises the option's cart quantity by one when clicked, up to the option's maximum quantity.
 */
package app.location.list.item;

import android.view.View;

public class QuantityIncrementListener implements View.OnClickListener {

    public final OptionQuantityViewHolder holder;

    public QuantityIncrementListener(OptionQuantityViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        final int currentQuantity = OptionQuantityViewHolder.getCallback(holder)
                .getOptionQuantity(OptionQuantityViewHolder.getOptionId(holder));
        // Requires the holder to be bound, because getOption is null before bind.
        final long maxQuantity = OptionQuantityViewHolder.getOption(holder).option.getMaximumQuantity();

        // For example, with a maximum of 2, a count of 1 goes to 2, and a count of 2 stays at 2. A
        // maximum of 0 or less blocks every increment.
        if (currentQuantity < maxQuantity) {
            OptionQuantityViewHolder.getCallback(holder)
                    .setOptionQuantity(OptionQuantityViewHolder.getOptionId(holder), currentQuantity + 1);

            OptionQuantityViewHolder.setQuantity(holder, currentQuantity + 1);
        }
    }

}

/*
 * Binds an option row that has its own count, with add and remove buttons. The count shown comes
 * from the cart callbacks, keyed by the option id, not from the item itself. bind stores the
 * option and its id and asks the callbacks for the current quantity. The increment and decrement
 * listeners change the quantity through the callbacks and then call setQuantity, so the view
 * follows the cart state.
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
import app.resources.strings.DrawableResourceIds;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewResourceIds;
import app.rewards.item.CartItem;
import app.rewards.item.MenuOptionItem;

public class OptionQuantityViewHolder extends IxleTraViewHolder {

    @NonNull
    public final TextView nameView;

    @NonNull
    public final ImageView addView;

    @NonNull
    public final TextView quantityView;

    @NonNull
    public final ImageView removeView;

    @NonNull
    public final IxleTraCartCallbacks callback;

    /**
     * Null before the first bind. QuantityIncrementListener dereferences it to read the option's
     * maximum.
     */
    @Nullable
    public MenuOptionItem option;

    /**
     * Cached at bind time so the listeners can look up and update this option's quantity without
     * the item.
     */
    public long optionId;

    public OptionQuantityViewHolder(@NonNull final ViewGroup parent,
            @NonNull final IxleTraCartCallbacks callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResourceIds.levelup_order_ahead_option_quantity_item, parent, false));

        this.callback = callback;

        nameView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_option_name);
        addView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_multiple_quantity_add);
        quantityView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_multiple_quantity);
        removeView = AnalyticsHelper.findView(itemView,
                ViewResourceIds.levelup_order_ahead_multiple_quantity_remove);

        addView.setOnClickListener(new QuantityIncrementListener(this));
        removeView.setOnClickListener(new QuantityDecrementListener(this));
    }

    @Override
    public void bind(@NonNull CartItem item, int position) {
        // Throws ClassCastException for any CartItem that is not a MenuOptionItem.
        option = (MenuOptionItem) item;
        nameView.setText(option.option.getName());

        optionId = option.option.getId();

        // The quantity lives in the cart state, so a rebound holder shows the stored count, not a
        // count left over from the views.
        int currentQuantity = callback.getOptionQuantity(optionId);
        bindQuantity(currentQuantity);
    }

    /**
     * Formats the count and switches all three backgrounds together. Any quantity above 0, for
     * example 1, uses the selected backgrounds. A quantity of 0 or less uses the plain ones.
     */
    public final void bindQuantity(long quantity) {
        quantityView.setText(itemView.getResources().getString(
                StringResourceIds.levelup_order_ahead_quantity_format, quantity));

        if (quantity > 0) {
            addView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_add_background_selected);
            removeView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_remove_background_selected);
            quantityView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_text_background_selected);
        } else {
            addView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_add_background);
            removeView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_remove_background);
            quantityView.setBackgroundResource(DrawableResourceIds.levelup_option_quantity_text_background);
        }
    }

    public static long getOptionId(OptionQuantityViewHolder holder) {
        return holder.optionId;
    }

    public static IxleTraCartCallbacks getCallback(OptionQuantityViewHolder holder) {
        return holder.callback;
    }

    public static MenuOptionItem getOption(OptionQuantityViewHolder holder) {
        return holder.option;
    }

    /**
     * Only updates the views. The cart quantity must be set separately through the callbacks.
     */
    public static void setQuantity(OptionQuantityViewHolder holder, long quantity) {
        holder.bindQuantity(quantity);
    }

}

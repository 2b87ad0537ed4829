/*
 * Row holder for a menu option that allows multiple selections, showing a check box, a name and a
 * price. bind records the option's item key and option id, and sets the check state from the
 * selection listener. Any click on the row toggles the check box where needed and reports both ids
 * through setParentOption.
 */
package app.location.list.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.rewards.item.CartItem;
import app.rewards.item.MenuOptionItem;
import app.location.list.IxleTraCartCallbacks;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.common.kit.base.util.helper.AnalyticsHelper;
/**
 * A ViewHolder for option items where multiple selections are allowed.
 */
public class OptionMultipleViewHolder extends IxleTraViewHolder implements View.OnClickListener {

    public final IxleTraCartCallbacks selectionListener;

    public final CheckBox checkBox;
    public final TextView nameView;
    public final TextView priceView;
    public long optionKey;
    public long optionId;

    public OptionMultipleViewHolder(ViewGroup parent, IxleTraCartCallbacks selectionListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_order_ahead_option_multiple_item, parent,
                false));
        this.selectionListener = selectionListener;
        checkBox = (CheckBox) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_option_check_box);
        nameView = (TextView) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_option_name);
        priceView = (TextView) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_option_price);
        // The check box, name, price and the whole option layout all route to onClick, so a tap
        // anywhere in the row counts.
        checkBox.setOnClickListener(this);
        nameView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_item_detail_option_layout)
                .setOnClickListener(this);
    }

    @Override
    public void bind(@NonNull CartItem item, int position) {
        MenuOptionItem menuOptionItem = (MenuOptionItem) item;

        nameView.setText(menuOptionItem.option.getName());

        // The price is shown only when the listener reports the item as not enabled and either
        // zero prices are allowed or the amount is above 0; with the flag off, an amount of 0
        // leaves the price blank. Enabled state is checked by item id, selection by option id.
        if (!selectionListener.isOptionEnabled(menuOptionItem.id)
                && (itemView.getResources().getBoolean(BoolRes.levelup_is_zero_dollar_price_shown)
                || menuOptionItem.option.getPriceAmount().getAmount() > 0)) {
            priceView.setText(menuOptionItem.option.getPriceAmount().getFormattedAmountWithCurrencySymbol(itemView.getContext()));
        } else {
            priceView.setText(null);
        }

        // Both ids are kept for onClick, which receives only the clicked view.
        optionKey = menuOptionItem.id;
        optionId = menuOptionItem.option.getId();
        if (selectionListener.isOptionSelected(menuOptionItem.option.getId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the check box toggles it already, so only taps on the other views toggle it
        // here; without this check, a direct tap would toggle it twice.
        if (view.getId() != checkBox.getId()) {
            checkBox.toggle();
        }

        // The listener is told after the toggle, using the ids from the last bind; the check box
        // state itself is not passed.
        selectionListener.setParentOption(optionKey, optionId);
    }
}

/*
 * Binds a radio-style row for an option that allows a single choice. Rows that share a selection
 * key act as one radio group through selectionMap, which is shared among holders. The map holds,
 * for each key, the holder that is currently checked. bind sets the name, the price, the key and
 * the option id, and registers the holder in the map when the cart callbacks report the option as
 * selected. A click on the radio button, name or price makes this holder the entry for its key,
 * unchecks the holder it replaces and reports the choice through setParentOption.
 */
package app.location.list.item;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.analytics.AnalyticsHelper;
import app.location.list.IxleTraCartCallbacks;
import app.resources.strings.BoolResourceIds;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.ViewResourceIds;
import app.rewards.item.CartItem;
import app.rewards.item.MenuOptionItem;

import java.util.List;
import java.util.Map;

public final class SingleOptionViewHolder extends IxleTraViewHolder
        implements View.OnClickListener {


    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final IxleTraCartCallbacks callback;

    /**
     * Shared across holders. It maps each selection key (the item id) to the holder whose radio
     * button is checked for that key.
     */
    @NonNull
    public final Map<Long, SingleOptionViewHolder> selectionMap;

    /**
     * The item id, used as the selection key in selectionMap and as the first argument to
     * setParentOption.
     */
    public long index;

    public long optionId;

    public SingleOptionViewHolder(
            @NonNull final ViewGroup parent,
            @NonNull final IxleTraCartCallbacks callback,
            @NonNull final Map<Long, SingleOptionViewHolder> selectionMap) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResourceIds.levelup_order_ahead_option_single_item, parent, false));

        this.callback = callback;
        this.selectionMap = selectionMap;

        radioButton = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_option_radio_button);
        nameView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_option_name);
        priceView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_option_price);

        radioButton.setOnClickListener(this);
        nameView.setOnClickListener(this);
        priceView.setOnClickListener(this);
    }

    @Override
    public void bind(@NonNull final CartItem item, final int position) {
        final MenuOptionItem optionItem = (MenuOptionItem) item;
        final Resources resources = itemView.getResources();

        nameView.setText(optionItem.option.getName());

        // The price text is set only when the option is not enabled in the cart callbacks and
        // either the resource flag to show zero prices is set or the price is above 0. Otherwise
        // the price view is cleared.
        final boolean isFree = !callback.isOptionEnabled(optionItem.id)
                && (resources.getBoolean(BoolResourceIds.levelup_is_zero_dollar_price_shown)
                || (0 < optionItem.option.getPriceAmount().getAmount()));

        if (isFree) {
            priceView.setText(
                    optionItem.option.getPriceAmount()
                    .getFormattedAmountWithCurrencySymbol(itemView.getContext()));
        } else {
            priceView.setText(null);
        }

        index = optionItem.id;

        optionId = optionItem.option.getId();

        radioButton.setContentDescription(optionItem.option.getName());

        // The checked state is set both ways because holders are rebound. Only selected rows
        // register themselves in the map.
        if (callback.isOptionSelected(optionItem.option.getId())) {
            radioButton.setChecked(true);
            selectionMap.put(optionItem.id, this);
        } else {
            radioButton.setChecked(false);
        }
    }

    @Override
    public void onClick(final View view) {
        // put returns the holder that was checked for this key before. If that holder is this one,
        // it is unchecked and then checked again below, so it ends up checked.
        final SingleOptionViewHolder previous = selectionMap.put(index, this);

        List<Long> subOptionIds = callback.getSubOptionIds(index);
        // When the key has sub-options, the first sub-option id is passed to setParentOption
        // before the clicked option id is passed below.
        if (!subOptionIds.isEmpty()) {
            callback.setParentOption(index, subOptionIds.get(0));
        }

        if (previous != null) {
            previous.radioButton.setChecked(false);
        }

        radioButton.setChecked(true);

        callback.setParentOption(index, optionId);
    }

}

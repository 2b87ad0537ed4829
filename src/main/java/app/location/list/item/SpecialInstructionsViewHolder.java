/*
 * Binds the free-text special-instructions field to a NoteItem. The constructor finds the EditText
 * and builds one text watcher. bind limits the length, fills in the note and then attaches the
 * watcher, so that only the user's edits reach the item and the cart callbacks. A focus listener
 * hides the keyboard when the field loses focus.
 */
package app.location.list.item;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.analytics.AnalyticsHelper;
import app.location.list.IxleTraCartCallbacks;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.ViewResourceIds;
import app.platform.core.ui.text.SimpleTextWatcher;
import app.rewards.item.CartItem;
import app.rewards.item.NoteItem;

/**
 * Item View Holder for displaying the special instructions text field.
 */
public final class SpecialInstructionsViewHolder extends IxleTraViewHolder {

    @NonNull
    public final EditText editText;
    @NonNull
    public final SimpleTextWatcher textWatcher;
    @NonNull
    public final View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (!hasFocus) {
            AnalyticsHelper.hideKeyboard(itemView);
        }
    };

    @Nullable
    public NoteItem item;

    public SpecialInstructionsViewHolder(@NonNull final ViewGroup parent,
            @NonNull final IxleTraCartCallbacks callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResourceIds.levelup_order_ahead_special_instructions, parent, false));

        editText = AnalyticsHelper.findView(itemView,
                ViewResourceIds.levelup_order_ahead_menu_item_special_instructions);
        // Created once and attached in bind, so each text change reaches the bound item through
        // the watcher.
        textWatcher = new SpecialInstructionsTextWatcher(this, callback);
    }

    @Override
    public void bind(@NonNull final CartItem item, final int position) {
        this.item = (NoteItem) item;

        // Detached before setText so that filling in the stored note does not write it back into
        // the item or the callbacks. Detaching also stops a rebind from adding the same watcher
        // twice.
        editText.removeTextChangedListener(textWatcher);

        final InputFilter[] filterArray = new InputFilter[1];
        // The maximum length comes from the item's count. For example, a count of 140 limits the
        // text to 140 characters. Calling setFilters replaces any earlier filters.
        filterArray[0] = new InputFilter.LengthFilter(this.item.count);
        editText.setFilters(filterArray);
        editText.setText(this.item.note);

        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusListener);
    }

    public static NoteItem getItem(@NonNull final SpecialInstructionsViewHolder holder) {
        return holder.item;
    }
}

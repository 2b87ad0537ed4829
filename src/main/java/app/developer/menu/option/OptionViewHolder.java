/*
 * Binds a DeveloperMenuOptionItem to the views of one developer-menu option row. The constructor
 * hands the parent, layout id and action listener to ItemViewHolder, then looks up the click area,
 * divider, radio button and title views once. bind copies the item's flags into visibility,
 * enabled and checked states and installs an OptionClickListener, which sends the item back
 * through the holder's dispatch.
 */
package app.developer.menu.option;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.mobile.client.ui.text.AmountFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Displays an option in a [ViewGroup]. */
public final class OptionViewHolder extends ItemViewHolder {

    /** The click view for this option. */
    public final View clickView;

    /** The divider view for this option. */
    public final View dividerView;

    /** The selected view for this option. */
    public final RadioButton radioButton;

    /** The title view for this option. */
    public final TextView titleView;

    /**
     * Views are found by id under itemView once and kept in final fields, so bind does no lookups.
     * A missing id leaves a null field that makes bind fail its not-null check, and the radio and
     * title views must be a RadioButton and a TextView or the casts fail.
     */
    public OptionViewHolder(ViewGroup parent, Function1<? super ActionEvent, Unit> actionListener) {
        super(parent, LayoutRes.levelup_item_developer_menu_option, actionListener);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        if (actionListener != null) {
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            this.clickView = view.findViewById(IdRes.levelup_item_developer_menu_option_click);
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            this.dividerView = view2.findViewById(IdRes.levelup_item_developer_menu_option_divider);
            View view3 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            this.radioButton = (RadioButton) view3.findViewById(IdRes.levelup_item_developer_menu_option_selected);
            View view4 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view4, "itemView");
            this.titleView = (TextView) view4.findViewById(IdRes.levelup_item_developer_menu_option_title);
            return;
        }
        Intrinsics.checkNotNullParameter(actionListener, "actionListener");
        throw null;
    }

    @Override
    public void bind(ListItem listItem) {
        if (listItem != null) {
            // The cast means only DeveloperMenuOptionItem may be bound, and any other ListItem
            // fails with ClassCastException; a null item fails with an exception naming item.
            DeveloperMenuOptionItem developerMenuOptionItem = (DeveloperMenuOptionItem) listItem;
            boolean enabled = developerMenuOptionItem.enabled;
            View view = this.clickView;
            Intrinsics.checkNotNullExpressionValue(view, "click");
            // Visibility 0 is VISIBLE and 8 is GONE: a disabled option hides its click area
            // entirely and disables the radio button and title, so it takes no clicks.
            view.setVisibility(enabled ? 0 : 8);
            RadioButton radioButton = this.radioButton;
            Intrinsics.checkNotNullExpressionValue(radioButton, "selected");
            radioButton.setEnabled(enabled);
            TextView textView = this.titleView;
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            textView.setEnabled(enabled);
            // A new listener capturing this item is made on every bind, so a click dispatches the
            // item bound most recently.
            this.clickView.setOnClickListener(new OptionClickListener(this, developerMenuOptionItem));
            View view2 = this.dividerView;
            Intrinsics.checkNotNullExpressionValue(view2, "divider");
            view2.setVisibility(developerMenuOptionItem.showDivider ? 0 : 8);
            RadioButton radioButton2 = this.radioButton;
            Intrinsics.checkNotNullExpressionValue(radioButton2, "selected");
            // checked comes from selected and visibility from showCheck independently, so an
            // option can be checked while its radio button is hidden.
            radioButton2.setChecked(developerMenuOptionItem.selected);
            RadioButton radioButton3 = this.radioButton;
            Intrinsics.checkNotNullExpressionValue(radioButton3, "selected");
            radioButton3.setVisibility(developerMenuOptionItem.showCheck ? 0 : 8);
            TextView textView2 = this.titleView;
            Intrinsics.checkNotNullExpressionValue(textView2, "title");
            AmountFormatter.setText(textView2, developerMenuOptionItem.title);
            return;
        }
        Intrinsics.checkNotNullParameter(listItem, "item");
        throw null;
    }
}

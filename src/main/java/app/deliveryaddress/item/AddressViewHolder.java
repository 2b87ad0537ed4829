/*
 * Binds an AddressItem to an inflated address row. The constructor lets ItemViewHolder inflate the
 * row layout with the action listener and looks up the four text views once; bind then copies the
 * item's formatted texts into them, shows or hides the secondary line and attaches fresh click
 * listeners for the edit button and the whole row. Because holders are recycled, bind resets every
 * text, visibility and listener on each call, so nothing from an earlier item carries over.
 */
package app.deliveryaddress.item;

import android.view.View;
import android.view.ViewGroup;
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

import org.jetbrains.annotations.NotNull;

import unnamed.AddressClickListener;

/** ViewHolder for Delivery Address Item */
public final class AddressViewHolder extends ItemViewHolder {

    @NotNull
    public final TextView editButton;

    @NotNull
    public final TextView titleView;

    @NotNull
    public final TextView secondaryTitleView;

    @NotNull
    public final TextView subtitleView;

    /**
     * Constructor
     *
     * @param parent A view group for the view holder
     * @param actionListener A listener for clicks on the address item
     */
    public AddressViewHolder(
            @NotNull ViewGroup parent,
            @NotNull Function1<? super ActionEvent, Unit> actionListener) {
        // The superclass call inflates the layout into itemView, and every view lookup below reads
        // from that itemView.
        super(parent, LayoutRes.levelup_select_delivery_address_item, actionListener);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        if (actionListener == null) {
            Intrinsics.checkNotNullParameter(actionListener, "actionListener");
            throw null;
        }

        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Views are found once here and kept in final fields, so bind does no lookups each time a
        // row is rebound.
        this.titleView = view.findViewById(IdRes.levelup_select_delivery_address_title);
        view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.secondaryTitleView = view.findViewById(IdRes.levelup_select_delivery_address_title_secondary);
        view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.subtitleView = view.findViewById(IdRes.levelup_select_delivery_address_subtitle);
        view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.editButton = view.findViewById(IdRes.levelup_select_delivery_address_edit);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(@NotNull ListItem item) {
        AddressItem addressItem = (AddressItem) item;
        if (addressItem == null) {
            Intrinsics.checkNotNullParameter(addressItem, "item");
            throw null;
        } else {
            TextView textView = this.titleView;
            Intrinsics.checkNotNullExpressionValue(textView, "primaryTitle");
            // AmountFormatter.setText writes each FormattedText into its view; the secondary line
            // gets its text even when it is about to be hidden.
            AmountFormatter.setText(textView, addressItem.title);
            textView = this.subtitleView;
            Intrinsics.checkNotNullExpressionValue(textView, "subtitle");
            AmountFormatter.setText(textView, addressItem.subtitle);
            textView = this.secondaryTitleView;
            Intrinsics.checkNotNullExpressionValue(textView, "secondaryTitle");
            AmountFormatter.setText(textView, addressItem.secondaryTitle);
            textView = this.secondaryTitleView;
            Intrinsics.checkNotNullExpressionValue(textView, "secondaryTitle");
            // Visibility is set on every bind, not only when hiding, because a recycled holder may
            // still carry GONE from an earlier item.
            textView.setVisibility(addressItem.hideSecondary ? View.GONE : View.VISIBLE);
            // Listener id 0 handles the edit button, 1 the item itself.
            this.editButton.setOnClickListener(new AddressClickListener(0, this, addressItem));
            // Both listeners are built anew on every bind so they capture the item now shown; a
            // listener kept from an earlier bind would report that earlier address.
            this.itemView.setOnClickListener(new AddressClickListener(1, this, addressItem));
        }
    }

}

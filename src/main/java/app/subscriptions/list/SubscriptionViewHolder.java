/*
 * Binds one SubscriptionItem to a row with a checkbox, a link and a title, and turns user input on
 * that row into actions for the item currently bound. The three views are looked up once in the
 * constructor. bind runs each time the row shows an item and replaces the listeners so they refer
 * to that item.
 */
package app.subscriptions.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The subscription list item view holder.
 */
public final class SubscriptionViewHolder extends ItemViewHolder {

    public final CheckBox checkBox;

    public final TextView link;

    public final TextView title;

    /**
     * The layout and the action listener go to ItemViewHolder; the three views are then found
     * inside its itemView.
     */
    public SubscriptionViewHolder(ViewGroup viewGroup, Function1<? super ActionEvent, Unit> actionListener) {
        super(viewGroup, LayoutRes.levelup_subscriptions_item, actionListener);
        View view = this.itemView;
        CheckBox checkBox = (CheckBox) view.findViewById(IdRes.levelup_subscriptions_item_checkbox);
        this.checkBox = checkBox;
        View view2 = this.itemView;
        TextView textView = (TextView) view2.findViewById(IdRes.levelup_subcriptions_item_link);
        this.link = textView;
        View view3 = this.itemView;
        TextView textView2 = (TextView) view3.findViewById(IdRes.levelup_subcriptions_item_title);
        this.title = textView2;
    }

    /**
     * Casts without checking, so only SubscriptionItem rows may be bound to this holder.
     */
    @Override // app.client.lib.common.list.ItemViewHolder
    public void bind(ListItem listItem) {
        SubscriptionItem subscriptionItem = (SubscriptionItem) listItem;
        CheckBox checkBox2 = this.checkBox;
        checkBox2.setText(subscriptionItem.getSubscription().getCheckboxCopy());
        // The old listener is removed before setChecked, since setChecked reports the change to
        // any attached listener and would otherwise fire CheckChanged for the previously bound
        // item while binding.
        this.checkBox.setOnCheckedChangeListener(null);
        CheckBox checkBox3 = this.checkBox;
        checkBox3.setChecked(subscriptionItem.checked);
        this.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, subscriptionItem));
        // A hidden link is set to GONE, so it takes no space, and it gets no new listener.
        if (subscriptionItem.showUrl) {
            TextView textView = this.link;
            textView.setVisibility(View.VISIBLE);
            this.link.setOnClickListener(new LinkClickListener(this, subscriptionItem));
        } else {
            TextView textView2 = this.link;
            textView2.setVisibility(View.GONE);
        }
        TextView textView3 = this.title;
        textView3.setText(subscriptionItem.title);
    }
}

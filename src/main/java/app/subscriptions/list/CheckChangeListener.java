/*
 * Forwards every check-state change of a subscription's checkbox to the view holder as a
 * CheckChanged action for the item it was created with; the new checked value itself is not passed
 * on.
 */
package app.subscriptions.list;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SubscriptionViewHolder viewHolder;

    public final SubscriptionItem item;

    public CheckChangeListener(SubscriptionViewHolder subscriptionViewHolder, SubscriptionItem subscriptionItem) {
        this.viewHolder = subscriptionViewHolder;
        this.item = subscriptionItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.viewHolder.fireAction(this.item, SubscriptionAction.CheckChanged.INSTANCE);
    }
}

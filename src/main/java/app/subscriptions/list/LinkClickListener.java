/*
 * Turns a click on a subscription's link view into a LinkClick action, sent through the view
 * holder that created the listener, for the item it was built with.
 */
package app.subscriptions.list;

import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
    public final SubscriptionViewHolder viewHolder;

    public final SubscriptionItem item;

    public LinkClickListener(SubscriptionViewHolder subscriptionViewHolder, SubscriptionItem subscriptionItem) {
        this.viewHolder = subscriptionViewHolder;
        this.item = subscriptionItem;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.fireAction(this.item, SubscriptionAction.LinkClick.INSTANCE);
    }
}

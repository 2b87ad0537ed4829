package com.meldelia.levelup.ui.screen.subscriptions.di;

import com.meldelia.levelup.ui.screen.subscriptions.adapter.SubscriptionItemConsumer;

/**
 * Hands the events of one adapter's items to that adapter's consumer.
 */
public final class SubscriptionItemHandler {

    public final SubscriptionItemConsumer consumer;

    public SubscriptionItemHandler(final SubscriptionItemConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * @param position the position of the item that was checked or unchecked.
     */
    public void onItemToggled(final int position) {
        consumer.onItemToggled(position);
    }
}

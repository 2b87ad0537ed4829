package com.meldelia.levelup.ui.screen.subscriptions.adapter;

import androidx.annotation.NonNull;

/**
 * Receives the events of the subscription list's items (an item checked or unchecked).
 */
public interface SubscriptionItemConsumer {

    /**
     * @param position the position of the item that was checked or unchecked.
     */
    void onItemToggled(int position);
}

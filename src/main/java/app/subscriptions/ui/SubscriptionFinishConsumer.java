/*
 * Reactive consumer that finishes the subscription activity each time its stream emits, ignoring
 * the emitted value, so subscribing it to a stream closes the screen on that stream's items.
 */
package app.subscriptions.ui;

import com.meldelia.levelup.ui.screen.subscriptions.SubscriptionActivity;

import io.reactivex.functions.Consumer;

public final class SubscriptionFinishConsumer<T> implements Consumer<Object> {
    public final SubscriptionActivity activity;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        this.activity.finish();
    }

    public SubscriptionFinishConsumer(SubscriptionActivity subscriptionActivity) {
        this.activity = subscriptionActivity;
    }
}

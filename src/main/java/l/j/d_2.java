/*
 * Holds one replaceable subscription inside a SequentialSubscription. a(g) installs g through
 * replace(), which does not unsubscribe the previous one, unlike e_2.a, and unsubscribe() tears
 * down whatever is held.
 */
package l.j;

import rx.Subscription;

/**
 * Unsubscribed state is read from the held rx.internal.subscriptions.SequentialSubscription value.
 */
public final class d_2 implements Subscription {
    public final rx.internal.subscriptions.SequentialSubscription a = new rx.internal.subscriptions.SequentialSubscription();

    public final void a(Subscription g) {
        if (g != null) {
            this.a.replace(g);
            return;
        }
        // Null is refused here rather than stored.
        throw new IllegalArgumentException("Subscription can not be null");
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.a.get() == rx.internal.subscriptions.Unsubscribed.INSTANCE;
    }

    @Override
    public final void unsubscribe() {
        this.a.unsubscribe();
    }
}

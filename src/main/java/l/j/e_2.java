/*
 * Holds one subscription and replaces it with compare-and-set on the SequentialSubscription's
 * reference, unsubscribing the old one. isUnsubscribed() and unsubscribe() work on that same
 * reference.
 */
package l.j;

import rx.Subscription;

public final class e_2 implements Subscription {
    public final rx.internal.subscriptions.SequentialSubscription a = new rx.internal.subscriptions.SequentialSubscription();

    // Replaces the held subscription and unsubscribes the previous one;
    // once this is unsubscribed, the new one is unsubscribed at once.
    public final void a(Subscription g) {
        if (g != null) {
            Subscription current;
            // Retries when another thread changes the held value between get() and
            // compareAndSet(), so a concurrent replacement is not overwritten unseen.
            do {
                current = (Subscription) this.a.get();
                if (current == rx.internal.subscriptions.Unsubscribed.INSTANCE) {
                    g.unsubscribe();
                    return;
                }
            } while (!this.a.compareAndSet(current, g));
            // current is null only before the first replacement, when there is nothing to
            // unsubscribe.
            if (current != null) {
                current.unsubscribe();
                return;
            }
            return;
        }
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

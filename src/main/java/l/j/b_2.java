package l.j;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Subscription wrapping a single action, run on the first unsubscribe() call only.
 */
public final class b_2 implements Subscription {
    public static final rx.functions.Action0 a = new a_2();
    public final AtomicReference<rx.functions.Action0> b;

    public b_2() {
        this.b = new AtomicReference();
    }

    public b_2(rx.functions.Action0 action) {
        this.b = new AtomicReference(action);
    }

    @Override
    public final boolean isUnsubscribed() {
        // The no-arg constructor stores null, so that instance reports false until unsubscribe() is called.
        return this.b.get() == a;
    }

    // Swaps in the empty action so the stored action runs at most once.
    @Override
    public final void unsubscribe() {
        if (this.b.get() != a) {
            rx.functions.Action0 andSet = (rx.functions.Action0) this.b.getAndSet(a);
            // A null action from the no-arg constructor is skipped, not called.
            if (andSet != null && andSet != a) {
                andSet.call();
            }
        }
    }
}

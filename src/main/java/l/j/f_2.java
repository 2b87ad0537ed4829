package l.j;

import rx.Subscription;

/**
 * Factory methods for b_2 subscriptions.
 */
public final class f_2 {
    public static final a_2 a = new a_2();

    public static Subscription a() {
        // Holds a null action, so unsubscribe() only marks it unsubscribed.
        return new b_2();
    }

    public static Subscription a(rx.functions.Action0 action) {
        return new b_2(action);
    }

    // Subscription that is always unsubscribed.
    public static final class a_2 implements Subscription {
        @Override
        public final boolean isUnsubscribed() {
            return true;
        }

        @Override
        public final void unsubscribe() {
        }
    }
}

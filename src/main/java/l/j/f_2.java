package l.j;

import l.G;

/**
 * Factory methods for b_2 subscriptions.
 */
public final class f_2 {
    public static final a_2 a = new a_2();

    public static G a() {
        // Holds a null action, so p() only marks it unsubscribed.
        return new b_2();
    }

    public static G a(l.c.a_2 action) {
        return new b_2(action);
    }

    // Subscription that is always unsubscribed.
    public static final class a_2 implements G {
        @Override
        public final boolean o() {
            return true;
        }

        @Override
        public final void p() {
        }
    }
}

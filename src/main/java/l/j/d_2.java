package l.j;

import rx.Subscription;

/**
 * Unsubscribed state is read from the held l.d.d.b_2 value.
 */
public final class d_2 implements Subscription {
    public final l.d.d.b_2 a = new l.d.d.b_2();

    public final void a(Subscription g) {
        if (g != null) {
            this.a.a(g);
            return;
        }
        // Null subscriptions are rejected with an exception.
        throw new IllegalArgumentException("Subscription can not be null");
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.a.get() == l.d.d.c_2.INSTANCE;
    }

    @Override
    public final void unsubscribe() {
        this.a.p();
    }
}

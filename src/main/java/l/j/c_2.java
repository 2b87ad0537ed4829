package l.j;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * Composite subscription: unsubscribe() unsubscribes every held entry, and entries added afterwards are
 * unsubscribed at once.
 */
public final class c_2 implements Subscription {
    public Set<Subscription> a;
    public volatile boolean b;

    /**
     * Already-unsubscribed entries are ignored; entries added after unsubscribe() are unsubscribed instead
     * of stored.
     */
    public final void a(Subscription g) {
        if (!g.isUnsubscribed()) {
            if (!this.b) {
                synchronized (this) {
                    // Rechecked under the lock so an add racing with unsubscribe() cannot land in a set that
                    // unsubscribe() has already detached.
                    if (!this.b) {
                        if (this.a == null) {
                            // Created lazily on the first add; a never-used instance keeps a null
                            // set.
                            this.a = new HashSet(4);
                        }
                        this.a.add(g);
                        return;
                    }
                }
            }
            // Reached only when this is already unsubscribed.
            g.unsubscribe();
        }
    }

    /**
     * Unsubscribes g only if it was held here; unknown entries are left alone.
     */
    public final void b(Subscription g) {
        if (!this.b) {
            boolean contains;
            synchronized (this) {
                if (this.b || this.a == null) {
                    return;
                }
                contains = this.a.remove(g);
            }
            // Called outside the lock so the entry's own unsubscribe() does not run while this is held.
            if (contains) {
                g.unsubscribe();
            }
        }
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.b;
    }

    @Override
    public final void unsubscribe() {
        if (!this.b) {
            Set collection;
            synchronized (this) {
                if (this.b) {
                    return;
                }
                // Set under the lock together with detaching the set, so each entry is
                // unsubscribed exactly once.
                this.b = true;
                collection = this.a;
                this.a = null;
            }
            // Entries are unsubscribed after the lock is released.
            a(collection);
        }
    }

    // Unsubscribes and drops all entries while staying usable.
    public final void a() {
        if (!this.b) {
            Set collection;
            synchronized (this) {
                if (this.b || this.a == null) {
                    return;
                }
                collection = this.a;
                this.a = null;
            }
            a(collection);
        }
    }

    // Unsubscribes every entry, collecting failures and passing them on together.
    public static void a(Collection<Subscription> collection) {
        // A null set, meaning nothing was ever added, is a no-op.
        if (collection != null) {
            List errors = null;
            for (Subscription subscription : collection) {
                try {
                    // Each failure is recorded and the loop goes on, so one throwing entry does
                    // not stop the rest.
                    subscription.unsubscribe();
                } catch (Throwable th) {
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(th);
                }
            }
            // errors is still null here when no entry threw.
            rx.exceptions.Exceptions.throwIfAny(errors);
        }
    }
}

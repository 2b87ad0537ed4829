/*
 * Empty action; b_2 keeps one as its already-unsubscribed marker.
 */
package l.j;

public final class a_2 implements rx.functions.Action0 {
    @Override
    public final void call() {
    }
}

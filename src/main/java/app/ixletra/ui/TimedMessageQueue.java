package app.ixletra.ui;

import g.a.p;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import l.e.b_2;
import l.e.c_2;

public class TimedMessageQueue {

    public final int repeatMode;
    public int pos;
    public List<TimedMessage> messages;

    /**
     * Messages and durations are paired by index and must have equal length, otherwise
     * construction throws.
     */
    public TimedMessageQueue(String[] messages, List<Integer> durations, int repeatMode) {
        if (messages.length != durations.size()) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "TimedMessageQueue: message array length %d does not match message duration "
                            + "array length %d.", messages.length, durations.size()));
        }
        this.repeatMode = repeatMode;
        final c_2 timedMessageStream =
                rx.Observable.b(rx.Observable.a(messages), rx.Observable.a(durations), TimedMessage::new).r().n();
        // Block until the zipped list has been emitted.
        rx.Observable observable = timedMessageStream.a.l();
        AtomicReference valueReference = new AtomicReference<>();
        AtomicReference errorReference = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        Subscription subscription = observable.a(new b_2(timedMessageStream, latch, errorReference, valueReference));
        // No waiting when the list was already delivered during subscribe.
        if (latch.getCount() != 0L) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the subscription is released and the thread's interrupt flag
                // restored before failing.
                subscription.unsubscribe();
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for subscription to complete.", e);
            }
        }
        if (errorReference.get() != null) {
            p.a((Throwable) errorReference.get());
            throw null;
        }
        this.messages = (List) valueReference.get();
    }


    /**
     * Returns the current message, then moves pos by repeatMode. With three messages, mode 0
     * leaves pos at 3 after the last one, so a further call reads past the end; mode 2 wraps to 0.
     * An empty list fails on the first call.
     */
    public TimedMessage next() {
        TimedMessage timedMessage = messages.get(pos);
        if (pos < (messages.size() - 1)) {
            pos++;
        } else if (repeatMode == 0) {
            // mode 0 steps past the last message, mode 2 starts over, mode 1 stays on the last one
            pos++;
        } else if (repeatMode == 2) {
            pos = 0;
        }
        return timedMessage;
    }
}

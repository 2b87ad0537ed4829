package app.ixletra.ui;

import java.util.List;
import java.util.Locale;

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
        // The messages and durations are zipped in order, and the constructor blocks until the
        // whole list has been emitted.
        this.messages = rx.Observable.zip(rx.Observable.from(messages), rx.Observable.from(durations),
                TimedMessage::new).toList().toBlocking().single();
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

/*
 * Immutable pair of a message text and its display duration.
 */
package app.ixletra.ui;

public class TimedMessage {
    public final String text;
    public final int duration;

    public TimedMessage(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }
}

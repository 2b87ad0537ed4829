/*
 * Immutable holder for the container, message text and button of an embedded message. Its
 * toString, hashCode and equals are all based on those three views.
 */
package app.message.view;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.text.SqlTableFactory;

import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedMessageViews {
    public final ViewGroup container;
    public final TextView messageText;
    public final Button button;

    public EmbeddedMessageViews(final ViewGroup container, final TextView messageText,
                                final Button button) {
        // Each argument is required: checkNotNullParameter throws an exception that names the
        // parameter, so the throw null that follows only ends the branch.
        if (container == null) {
            Intrinsics.checkNotNullParameter(container, "container");
            throw null;
        }

        if (messageText == null) {
            Intrinsics.checkNotNullParameter(messageText, "messageText");
            throw null;
        }
        if (button == null) {
            Intrinsics.checkNotNullParameter(button, "button");
            throw null;
        }
        this.container = container;
        this.messageText = messageText;
        this.button = button;
    }

    @Override
    public String toString() {
        // Builds text of the form EmbeddedMessageViews(container=…, messageText=…, button=…);
        // finishString is handed the button and the closing parenthesis.
        StringBuilder builder = SqlTableFactory.newBuilder("EmbeddedMessageViews(container=")
                .append(this.container).append(", messageText=").append(this.messageText)
                .append(", button=");
        return SqlTableFactory.finishString(builder, this.button, ")");
    }

    @Override
    public int hashCode() {
        ViewGroup container = this.container;
        // Folds the three hashes as (container*31 + messageText)*31 + button; the null guards
        // yield 0, though the constructor rejects null.
        int result = (container != null ? container.hashCode() : 0) * 31;
        TextView messageText = this.messageText;
        result = (result + (messageText != null ? messageText.hashCode() : 0)) * 31;
        Button button = this.button;
        return result + (button != null ? button.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be this type and each
        // view must match under Intrinsics.areEqual, which compares with equals and handles null.
        if (this != other) {
            if (other instanceof EmbeddedMessageViews) {
                EmbeddedMessageViews views = (EmbeddedMessageViews) other;
                if (Intrinsics.areEqual(this.container, views.container)
                        && Intrinsics.areEqual(this.messageText, views.messageText)
                        && Intrinsics.areEqual(this.button, views.button)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

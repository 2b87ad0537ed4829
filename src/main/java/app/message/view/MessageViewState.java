/*
 * Immutable description of what a message view shows: an optional button argument, the button and
 * message texts, two visibility flags and a Snackbar duration. The masked constructor fills in
 * defaults and then delegates to the checking constructor. The no-argument constructor uses the
 * masked constructor to build an all-default state. toString, hashCode and equals cover all six
 * fields, so two states with equal fields compare equal. The click listeners read buttonArgument
 * from a state when their view is clicked.
 */
package app.message.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import app.text.SqlTableFactory;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the current UI state of the message view.
 */
public final class MessageViewState {
    /**
     * An argument to provide to a button click action.
     */
    @Nullable
    public final Object buttonArgument;

    /**
     * The text to display in the button.
     */
    @NonNull
    public final FormattedText buttonText;

    /**
     * The text to display in the message view.
     */
    @NonNull
    public final FormattedText messageText;

    /**
     * True if the button should be shown.
     */
    public final boolean showButton;

    /**
     * True if the message should be shown.
     */
    public final boolean showMessage;

    /**
     * The {@link Snackbar} duration, if applicable.
     */
    public final int duration;

    public MessageViewState(final @Nullable Object buttonArgument,
                            @NonNull final FormattedText buttonText,
                            @NonNull final FormattedText messageText, final boolean showButton,
                            final boolean showMessage, final int duration) {
        // Both texts must be non-null, and checkNotNullParameter throws an exception naming the
        // parameter otherwise. Only buttonArgument may be null; the flags and the duration accept
        // any value.
        if (buttonText == null) {
            Intrinsics.checkNotNullParameter(buttonText, "buttonText");
            throw null;
        }

        if (messageText == null) {
            Intrinsics.checkNotNullParameter(messageText, "messageText");
            throw null;
        }
        this.buttonArgument = buttonArgument;
        this.buttonText = buttonText;
        this.messageText = messageText;
        this.showButton = showButton;
        this.showMessage = showMessage;
        this.duration = duration;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public MessageViewState(Object buttonArgument, FormattedText buttonText,
                            FormattedText messageText, boolean showButton, boolean showMessage,
                            int duration, int defaultsMask) {
        // Example: mask 40 sets bits 8 and 32, so showButton becomes false and duration becomes
        // Snackbar.LENGTH_INDEFINITE, while the other four arguments pass through. A null text
        // whose bit is clear still fails the check in the main constructor.
        this((defaultsMask & 1) != 0 ? null : buttonArgument,
                (defaultsMask & 2) != 0 ? AmountFormatter.EMPTY : buttonText,
                (defaultsMask & 4) != 0 ? AmountFormatter.EMPTY : messageText,
                (defaultsMask & 8) != 0 ? false : showButton,
                (defaultsMask & 16) != 0 ? false : showMessage,
                (defaultsMask & 32) != 0 ? Snackbar.LENGTH_INDEFINITE : duration);
    }

    public MessageViewState() {
        // 63 sets all six bits, so the nulls and zero passed here are discarded. The result has no
        // argument, both texts AmountFormatter.EMPTY, both flags false and an indefinite duration.
        this((Object) null, (FormattedText) null, (FormattedText) null, false, false, 0, 63);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = SqlTableFactory.newBuilder("MessageViewState(buttonArgument=")
                .append(this.buttonArgument).append(", buttonText=").append(this.buttonText)
                .append(", messageText=").append(this.messageText).append(", showButton=")
                .append(this.showButton).append(", showMessage=").append(this.showMessage)
                .append(", duration=");
        return SqlTableFactory.finishString(builder, this.duration, ")");
    }

    @Override
    public int hashCode() {
        // Each field is added and the sum multiplied by 31, in declaration order, with booleans
        // counting as 1 or 0; duration is added last and is not multiplied. The null guards yield
        // 0.
        Object buttonArgument = this.buttonArgument;
        int result = (buttonArgument != null ? buttonArgument.hashCode() : 0) * 31;
        FormattedText buttonText = this.buttonText;
        result = (result + (buttonText != null ? buttonText.hashCode() : 0)) * 31;
        FormattedText messageText = this.messageText;
        result = (result + (messageText != null ? messageText.hashCode() : 0)) * 31;
        result = (result + (this.showButton ? 1 : 0)) * 31;
        return (result + (this.showMessage ? 1 : 0)) * 31 + this.duration;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MessageViewState) {
                MessageViewState state = (MessageViewState) other;
                // Compares all six fields, the object ones through Intrinsics.areEqual, which
                // handles null, and the rest with ==, matching the fields that hashCode uses.
                if (Intrinsics.areEqual(this.buttonArgument, state.buttonArgument) && Intrinsics.areEqual(this.buttonText, state.buttonText) && Intrinsics.areEqual(this.messageText, state.messageText) && this.showButton == state.showButton && this.showMessage == state.showMessage && this.duration == state.duration) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

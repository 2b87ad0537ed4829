package app.text;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Puts {@link FormattedText} into text views, and the common empty text.
 */
public final class AmountFormatter {

    /** Empty text. */
    @NonNull
    public static final FormattedText EMPTY = FormattedText.of("");

    /** The default text of an item that has none: empty. */
    @NonNull
    public static final FormattedText DEFAULT = EMPTY;

    private AmountFormatter() {
    }

    /** Shows {@code text} in {@code view}; null shows nothing. */
    public static void setText(@NonNull final TextView view, @Nullable final FormattedText text) {
        view.setText(text != null ? text.resolve(view.getContext()) : null);
    }

    /** Same as {@link #setText(TextView, FormattedText)}. */
    public static void setFormattedText(@NonNull final TextView view, @Nullable final FormattedText text) {
        setText(view, text);
    }
}

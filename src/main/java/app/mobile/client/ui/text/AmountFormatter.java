package app.mobile.client.ui.text;

import android.view.View;
import android.widget.TextView;

/**
 * Puts {@link FormattedText} into text views, and makes texts from plain strings.
 */
public final class AmountFormatter {

    /** Text that shows nothing. */
    public static final FormattedText EMPTY = FormattedText.of("");

    private AmountFormatter() {
    }

    /** Plain text; a null string gives {@link #EMPTY}. */
    public static FormattedText text(CharSequence value) {
        return value == null ? EMPTY : FormattedText.of(value);
    }

    /** Shows {@code text} in {@code view}; null shows nothing. */
    public static void setText(TextView view, FormattedText text) {
        view.setText(text == null ? "" : text.resolve(view.getContext()));
    }

    /** Shows {@code text} in {@code view}, or hides the view when there is no text to show. */
    public static void setTextOrHide(TextView view, FormattedText text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            setText(view, text);
        }
    }
}

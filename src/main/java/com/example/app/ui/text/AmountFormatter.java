package com.example.app.ui.text;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Puts {@link FormattedText}s on views.
 */
public final class AmountFormatter {

    /**
     * The empty text.
     */
    @NonNull
    public static final FormattedText EMPTY = FormattedText.of("");

    private AmountFormatter() {
    }

    /**
     * Shows the text on the view; null shows nothing.
     */
    public static void setText(@NonNull final TextView view, @Nullable final FormattedText text) {
        view.setText(text == null ? "" : text.toString(view.getContext()));
    }

    /** Same as {@link #setText}. */
    public static void setFormattedText(@NonNull final TextView view,
            @Nullable final FormattedText text) {
        setText(view, text);
    }
}

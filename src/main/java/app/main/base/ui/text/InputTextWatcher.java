package app.main.base.ui.text;

import android.text.Editable;

import java.text.NumberFormat;
import java.util.Locale;

import app.platform.core.ui.text.SimpleTextWatcher;

/**
 * Shows the digits typed into an amount field as a dollar amount in cents: typing 1, 5 and 0
 * shows $1.50.
 */
public final class InputTextWatcher extends SimpleTextWatcher {

    /**
     * Set while this watcher rewrites the text, so its own change is not handled again.
     */
    private boolean formatting;

    @Override
    public void afterTextChanged(final Editable text) {
        if (formatting) {
            return;
        }
        final String digits = text.toString().replaceAll("[^\\d]", ""); // NON_NLS
        final String formatted = digits.isEmpty() ? "" : NumberFormat.getCurrencyInstance(Locale.US)
                .format(Long.parseLong(digits) / 100.0);
        if (!formatted.contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), formatted);
            formatting = false;
        }
    }
}

package app.platform.core.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} that ignores every change; subclasses override the callbacks they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(final CharSequence text, final int start, final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before,
            final int count) {
    }

    @Override
    public void afterTextChanged(final Editable text) {
    }
}

package app.devmenu.config.items;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Submits the text of a configuration row when the keyboard's done key is pressed.
 */
public final class StringOrLongEditorActionListener implements TextView.OnEditorActionListener {

    @NonNull
    public final StringOrLongViewHolder holder;

    /** Whether the row edits a string property (else a long one). */
    public final boolean isStringEdit;

    @NonNull
    public final StringOrLongConfigItem item;

    public StringOrLongEditorActionListener(@NonNull final StringOrLongViewHolder holder,
            final boolean isStringEdit, @NonNull final StringOrLongConfigItem item) {
        this.holder = holder;
        this.isStringEdit = isStringEdit;
        this.item = item;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        StringOrLongViewHolder.submitValue(holder, isStringEdit, item,
                String.valueOf(StringOrLongViewHolder.access$getEditText$p(holder).getText()));
        return false;
    }
}

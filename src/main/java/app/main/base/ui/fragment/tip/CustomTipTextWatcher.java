package app.main.base.ui.fragment.tip;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;

import app.platform.core.ui.text.SimpleTextWatcher;

/**
 * Selects the tip typed into the custom tip field, in cents, as it is typed.
 */
public final class CustomTipTextWatcher extends SimpleTextWatcher {

    @NonNull
    private final CustomTipSelectorFragment fragment;

    @NonNull
    private final EditText editText;

    /**
     * @param fragment the tip selector the field belongs to.
     * @param editText the custom tip field.
     */
    public CustomTipTextWatcher(@NonNull final CustomTipSelectorFragment fragment,
            @NonNull final EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(final Editable text) {
        // Clearing the hidden field is no choice of the user's.
        if (editText.getVisibility() == View.VISIBLE) {
            fragment.selectTipAmount((int) fragment.parseAmount(text).getAmount());
        }
    }
}

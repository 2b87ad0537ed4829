package app.mobile.sdk.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

/**
 * Shows an amount field's digits as a currency amount in cents ("1234" reads "$12.34").
 */
public final class FieldTextWatcher implements TextWatcher {

    @NonNull
    private final ScanReceiptActivity activity;

    @NonNull
    private final EditText editText;

    /** Whether the field's text is being replaced by its formatted form. */
    private boolean formatting;

    /**
     * @param activity the screen of the field.
     * @param editText the amount field.
     */
    public FieldTextWatcher(@NonNull final ScanReceiptActivity activity,
            @NonNull final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Only the changed text counts.
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Only the changed text counts.
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (formatting) {
            return;
        }
        final String formatted = ScanReceiptActivity.Companion.formatCurrency(activity,
                s.toString());
        if (!formatted.equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}

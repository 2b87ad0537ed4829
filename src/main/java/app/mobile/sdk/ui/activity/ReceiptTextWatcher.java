package app.mobile.sdk.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

/**
 * Enables the submit button once every field of the receipt is filled in.
 */
public final class ReceiptTextWatcher implements TextWatcher {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen of the receipt.
     */
    public ReceiptTextWatcher(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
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
        activity.updateSubmitButton();
    }
}

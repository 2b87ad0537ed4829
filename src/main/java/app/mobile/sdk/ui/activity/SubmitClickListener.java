package app.mobile.sdk.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import app.mobile.sdk.ui.R;

/**
 * The submit button: sends a valid receipt. Otherwise blank fields show their errors (the
 * validation sets them), and a total that is not above the subtotal shows the total's error.
 */
public final class SubmitClickListener implements View.OnClickListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen of the receipt.
     */
    public SubmitClickListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.isSubmissionValid()) {
            activity.submitReceipt();
            return;
        }
        final EditText total = activity.findViewById(R.id.levelup_scan_receipt_transaction_total);
        if (cents(total) <= cents(activity.getSubtotalText())) {
            total.setError(activity.getString(R.string.levelup_scan_receipt_total_error));
            total.requestFocus();
        }
    }

    /**
     * @return the amount in a field, in cents (its digits); 0 when it has none.
     */
    private long cents(@NonNull final EditText field) {
        final String digits = field.getText().toString().replaceAll(
                activity.getString(R.string.levelup_scan_receipt_decimal_format), "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}

package app.mobile.core.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptConfirmationActivity;

/**
 * The receipt confirmation's OK button: closes the screen with {@link Activity#RESULT_OK}, which
 * the receipt scanner that opened it passes on.
 */
public final class ReceiptConfirmationClickListener implements View.OnClickListener {

    @NonNull
    private final ScanReceiptConfirmationActivity activity;

    /**
     * @param activity the confirmation screen.
     */
    public ReceiptConfirmationClickListener(@NonNull final ScanReceiptConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

package app.mobile.sdk.ui.activity;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import app.mobile.sdk.ui.R;

/**
 * Shows that the receipt's photo was taken (a tap on the capture button takes it again).
 */
public final class PhotoPreviewRunnable implements Runnable {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen of the photo.
     */
    public PhotoPreviewRunnable(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getCaptureText().setText(R.string.levelup_scan_receipt_photo_taken);
    }
}

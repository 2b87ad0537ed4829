package app.mobile.sdk.ui.activity;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import app.mobile.sdk.ui.R;

/**
 * Told by {@link network.upload.UploadTask} whether the receipt photo reached its upload URL.
 * Runs on the upload's thread; the screen is updated on its own.
 */
public final class UploadCallback {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen whose photo is uploaded.
     */
    public UploadCallback(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    /**
     * @param success whether the server took the photo.
     */
    public void onUploadComplete(final boolean success) {
        activity.runOnUiThread(() -> {
            if (success) {
                activity.updatePhotoPreview();
                activity.updateSubmitButton();
            } else {
                Toast.makeText(activity, R.string.levelup_scan_receipt_upload_photo_error,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}

package app.mobile.sdk.ui.activity;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import app.mobile.sdk.ui.R;

/**
 * The capture button: opens the camera when the app may use it and write the photo, else asks
 * for both permissions (the screen opens the camera once they are granted).
 */
public final class CaptureClickListener implements View.OnClickListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen that takes the photo.
     */
    public CaptureClickListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.hasCameraPermission() && activity.hasStoragePermission()) {
            activity.launchImageCapture();
        } else {
            activity.requestSystemPermissions(new String[] {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    R.string.levelup_scan_receipt_permissions_rationale);
        }
    }
}

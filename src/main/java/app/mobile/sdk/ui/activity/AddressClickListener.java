package app.mobile.sdk.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

/**
 * The location's address: the location is picked on the map that opened this screen, so a tap
 * goes back there to pick another.
 */
public final class AddressClickListener implements View.OnClickListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen showing the address.
     */
    public AddressClickListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}

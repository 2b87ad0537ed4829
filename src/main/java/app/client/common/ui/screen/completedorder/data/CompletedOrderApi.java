package app.client.common.ui.screen.completedorder.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * What the completed order's location row does: call the location, or open directions to it.
 */
public final class CompletedOrderApi {

    @NonNull
    public final Activity activity;

    public CompletedOrderApi(@NonNull final Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialer on the location's phone number.
     */
    public void callPhone(@NonNull final String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens a map app on the location.
     */
    public void openDirections(final double latitude, final double longitude) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,
                "geo:%1$f,%2$f?q=%1$f,%2$f", latitude, longitude))));
    }

    private void start(final Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            // No app on the device can do it: the tap does nothing.
        }
    }
}

package app.client.sdk.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.Location;

import app.util.GeoUris;

/**
 * The location details' buttons: button1 asks the maps app for directions to the location,
 * button2 opens the dialer on its phone number.
 */
public final class ButtonClickListener implements View.OnClickListener {

    @NonNull
    private final Fragment fragment;

    @NonNull
    private final Location location;

    /**
     * @param fragment the details screen.
     * @param location the location shown.
     */
    public ButtonClickListener(@NonNull final Fragment fragment, @NonNull final Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent;
        if (view.getId() == android.R.id.button1) {
            intent = new Intent(Intent.ACTION_VIEW, GeoUris.getMapDirectionsUri(
                    location.getLatitude(), location.getLongitude(), null));
        } else {
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(location.getPhone())));
        }
        fragment.startActivity(intent);
    }
}

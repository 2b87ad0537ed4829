/*
 * Dialog button listener that sends the user to the system location-source settings screen. The
 * screen is launched through the owning error dialog fragment.
 */
package app.location.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * The fragment whose button this is a listener for.
     */
    public final LevelUpAllLocationsListFragment.LocationErrorDialogFragment fragment;

    public LocationSettingsClickListener(
            final LevelUpAllLocationsListFragment.LocationErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The which argument is ignored, so whichever button this listener is attached to opens
        // the settings.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}

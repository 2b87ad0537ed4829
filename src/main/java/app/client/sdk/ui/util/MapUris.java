package app.client.sdk.ui.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.util.GeoUris;

/**
 * Uris that open the device's maps app from the locations map.
 */
public final class MapUris {

    private MapUris() {
    }

    /**
     * @param latitude the destination's latitude.
     * @param longitude its longitude.
     * @return the Uri asking for directions there, by the maps app's default way of travel.
     */
    @NonNull
    public static Uri directions(final double latitude, final double longitude) {
        return GeoUris.getMapDirectionsUri(latitude, longitude, null);
    }
}

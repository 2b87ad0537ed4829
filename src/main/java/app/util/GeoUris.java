package app.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Builds {@code geo:} Uris (RFC 5870 with the Android query forms) that open a place, and
 * navigation Uris that open the way to it, in the device's maps app.
 */
public final class GeoUris {

    private GeoUris() {
    }

    /**
     * @param latitude the place's latitude.
     * @param longitude its longitude.
     * @param label the name to show at the place, or null.
     * @return e.g. {@code geo:42.1,-71.2?q=42.1,-71.2(Main Street)}.
     */
    @NonNull
    public static Uri buildGeoUri(final double latitude, final double longitude,
            @Nullable final String label) {
        final String point = String.format(Locale.US, "%f,%f", latitude, longitude);
        final String query = label == null || label.isEmpty()
                ? point : point + "(" + label + ")";
        return Uri.parse("geo:" + point + "?q=" + Uri.encode(query, ",()"));
    }

    /**
     * @param latitude the place's latitude.
     * @param longitude its longitude.
     * @param label the name to show at the place, or null.
     * @return the Uri that shows the place on a map.
     */
    @NonNull
    public static Uri buildMapUri(final double latitude, final double longitude,
            @Nullable final String label) {
        return buildGeoUri(latitude, longitude, label);
    }

    /**
     * Same as {@link #buildMapUri}.
     */
    @NonNull
    public static Uri create(final double latitude, final double longitude,
            @Nullable final String label) {
        return buildGeoUri(latitude, longitude, label);
    }

    /**
     * @param latitude the destination's latitude.
     * @param longitude its longitude.
     * @param mode how to travel: "d" driving, "w" walking, "b" cycling, "r" transit; null for
     * the maps app's default.
     * @return the Uri that asks the maps app for directions to the place.
     */
    @NonNull
    public static Uri getMapDirectionsUri(final double latitude, final double longitude,
            @Nullable final String mode) {
        // A navigation Uri is opaque: its builder would drop the place, so the mode is appended.
        final Uri uri = Uri.parse("google.navigation:q="
                + String.format(Locale.US, "%f,%f", latitude, longitude));
        return mode == null || mode.isEmpty() ? uri : Uri.parse(uri + "&mode=" + Uri.encode(mode));
    }
}

package app.data.repository;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device's position, from the platform's location providers.
 */
public final class GeoLocationRepository {

    /**
     * The permissions that reading the position needs (either is enough).
     */
    public static final List<String> REQUIRED_PERMISSIONS = Collections.unmodifiableList(
            Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION));

    @NonNull
    private final Context context;

    @Nullable
    private final LocationManager locationManager;

    /**
     * @param context any context.
     * @param locationManager the platform's location service, or null when there is none.
     */
    public GeoLocationRepository(@NonNull final Context context,
            @Nullable final LocationManager locationManager) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.locationManager = locationManager;
    }

    /**
     * @return true if the app may read the position.
     */
    private boolean hasPermission() {
        for (final String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the most recent position any enabled provider knows, or null when there is none
     * or the app may not read it.
     */
    @Nullable
    public Location getLastLocation() {
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        Location best = null;
        for (final String provider : locationManager.getProviders(true)) {
            final Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (final SecurityException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}

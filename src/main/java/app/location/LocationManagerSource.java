/*
 * Pairs a LocationManager with a permission checker built from the same context.
 * LastLocationLoader casts its source to this type to reach the manager, and it skips update
 * requests and last-known lookups when no location permission is granted.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import app.levelup.repository.DefaultPermissionChecker;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"MissingPermission", "ConstantConditions"})
@Deprecated
public final class LocationManagerSource implements LocationSource {
    public static final List<String> REQUIRED_PERMISSIONS = Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION);

    @NonNull
    public final DefaultPermissionChecker permissionChecker;

    @NonNull
    public final LocationManager locationManager;

    public LocationManagerSource(@NonNull final Context context,
                                 @NonNull final LocationManager locationManager) {
        this.permissionChecker = new DefaultPermissionChecker(context);
        this.locationManager = locationManager;
    }

    // True if any one of the location permissions has been granted.
    public final boolean hasLocationPermission() {
        // Checks coarse and then fine access and stops at the first one granted, so coarse access
        // alone is enough; returns false when neither is granted.
        for (@NonNull final String permission : REQUIRED_PERMISSIONS) {
            if (permissionChecker.hasPermission(permission)) {
                return true;
            }
        }

        return false;
    }
}

package com.meldelia.levelup.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: the device's position as Play services' fused location gives it (Robolectric has
 * no Play services). Name it in {@code @Config(shadows = ...)} and set {@link #location}. Its
 * static helpers put the device's position in the platform's location manager.
 */
@Implements(FusedLocationProviderClient.class)
public class DeviceLocation {

    /** Where the device is. */
    public static Location location = at(42.35, -71.06);

    public static Location at(final double latitude, final double longitude) {
        final Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * Grants the location permissions and turns the provider on.
     *
     * @return the location manager.
     */
    public static LocationManager enable(final String provider) {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(provider, true);
        return manager;
    }

    /**
     * Enables the provider and gives it a fresh fix at this position.
     */
    public static void placeAt(final String provider, final double latitude,
            final double longitude) {
        final LocationManager manager = enable(provider);
        final Location fix = at(latitude, longitude);
        fix.setProvider(provider);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(location);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(final LocationRequest request,
            final LocationCallback callback, final Looper looper) {
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(final LocationCallback callback) {
        return Tasks.forResult(null);
    }
}

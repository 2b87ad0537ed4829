package com.meldelia.levelup.ui;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: the device's position as Play services' fused location gives it (Robolectric has
 * no Play services). Name it in {@code @Config(shadows = ...)} and set {@link #location}.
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

/*
 * Streams device locations as an Rx Observable built on the fused location client. Each
 * subscription first checks the location permissions, then emits the last known location. Only
 * after that does it start periodic high-accuracy updates through a LocationCallbackHolder, whose
 * emitter field forwards each result. Unsubscribing removes the updates and clears that field;
 * updateLocationRequest is synchronized so the stop and start paths cannot interleave.
 */
package app.levelup.repository;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Arrays;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Observer;

public class LocationRepository {
    /**
     * Both permissions are checked at the start of every subscription.
     */
    public static final List<String> LOCATION_PERMISSIONS;

    static {
        LOCATION_PERMISSIONS = Arrays.asList(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    public final FusedLocationProviderClient fusedLocationClient;
    public final Manager permissionChecker;

    public LocationRepository(final Manager permissionChecker,
                              final FusedLocationProviderClient fusedLocationClient) {
        this.permissionChecker = permissionChecker;
        this.fusedLocationClient = fusedLocationClient;
    }

    /**
     * @return the client's first location result, followed by location updates until
     * unsubscribed.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> getLocation() {
        // LATEST backpressure keeps only the newest location when the subscriber falls behind.
        return Observable.create(emitter -> {
            // Runs before the client is used, so the location calls below happen only after this
            // check returns.
            CartRepository.PermissionChecks.checkPermissions(permissionChecker, LOCATION_PERMISSIONS);

            final LocationCallbackHolder callback = new LocationCallbackHolder();

            callback.rxSubscriber = emitter;

            // Registered before the last-location request so that an early unsubscribe still
            // detaches the subscriber. The later start call then sees a null subscriber and
            // requests no updates.
            emitter.setCancellation(() -> updateLocationRequest(callback, true));

            // The last location can be null when none is known, and it is emitted as it is.
            // Updates start only once this listener has run.
            fusedLocationClient.getLastLocation().addOnSuccessListener((OnSuccessListener<Location>) result -> {
                emitter.onNext(result);
                updateLocationRequest(callback, false);
            });
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * @param locationUpdateCallback the callback whose location updates are changed.
     * @param update                 {@code true} to remove the callback's location updates and
     *                               detach its subscriber, and {@code false} to request updates
     *                               while the callback still has a subscriber.
     */
    @SuppressLint("MissingPermission")
    public final synchronized void updateLocationRequest(
            final LocationCallbackHolder locationUpdateCallback,
            final boolean update) {
        if (update) {
            fusedLocationClient.removeLocationUpdates(locationUpdateCallback);
            locationUpdateCallback.rxSubscriber = null;
        } else if (null != locationUpdateCallback.rxSubscriber) {
            // Asks for a result about every 10 s (10000 ms), but no more often than every 5 s
            // (5000 ms), delivered on the main looper.
            fusedLocationClient.requestLocationUpdates(
                    new LocationRequest()
                            .setInterval(10000L)
                            .setFastestInterval(5000L)
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
                    locationUpdateCallback,
                    Looper.getMainLooper()
            );
        }
    }

    /**
     * Location callback which forwards the location of each result to its subscriber, if any.
     */
    static class LocationCallbackHolder extends LocationCallback {
        /**
         * Volatile because it is cleared from the Rx cancellation path and read on the main looper
         * as results arrive.
         */
        public volatile Emitter<Location> rxSubscriber;

        @Override
        public void onLocationAvailability(LocationAvailability availability) {

        }

        @Override
        public void onLocationResult(final LocationResult p0) {
            // Reads the field once into a local, so a concurrent cancel cannot null it between the
            // check and onNext.
            final Observer<? super Location> subscriber = rxSubscriber;

            if (null != subscriber) {
                subscriber.onNext(p0.getLastLocation());
            }
        }
    }
}

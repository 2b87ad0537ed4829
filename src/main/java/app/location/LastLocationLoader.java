package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsHelper;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads the last known {@link Location} for the device from the network and GPS providers of the
 * {@link android.location.LocationManager} and listens for location updates, which are stopped
 * after {@link #PROVIDER_TIMEOUT_MS}.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused", "MissingPermission",
        "ConstantConditions"})
@Deprecated
public final class LastLocationLoader extends AsyncTaskLoader {
    /**
     * An ordered list of all {@link android.location.LocationProvider}'s that this Loader should
     * query {@link android.location.LocationManager#getLastKnownLocation(String)} for.
     */
    @NonNull
    public static final List<String> PROVIDERS = Arrays.asList(LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER);

    /**
     * Time after which location updates from the {@link android.location.LocationListener} are
     * stopped.
     */
    public static final long PROVIDER_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2L);

    /**
     * The desired interval for location updates, inexact.
     */
    public static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5L);

    // Posts message 0, which stops updates after PROVIDER_TIMEOUT_MS; it is bound to the looper of
    // the thread that constructs the loader.
    @NonNull
    public final LocationHandler handler = new LocationHandler(this);

    // Null when no test source is set and the system returns no location service; every use checks
    // for null first.
    @Nullable
    public final LocationSource locationSource;

    // Shared with LocationListenerImpl, which writes it from listener callbacks; the atomic
    // reference keeps those writes visible to the loader's reads.
    @NonNull
    public final AtomicReference<Location> lastLocation = new AtomicReference<>();

    @NonNull
    public final LocationListener locationListener = new LocationListenerImpl(this);

    public LastLocationLoader(@NonNull final Context context) {
        super(context);

        // A test source set on AnalyticsHelper takes precedence over the system location manager.
        if (AnalyticsHelper.testLocationSource != null) {
            locationSource = AnalyticsHelper.testLocationSource;
        } else {
            @Nullable final LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                locationSource = new LocationManagerSource(context, locationManager);
            } else {
                locationSource = null;
            }
        }
    }

    // Untyped accessor for LocationListenerImpl, whose callers cast the result to Location.
    public static AtomicReference getLastLocation(@NonNull final LastLocationLoader loader) {
        return loader.lastLocation;
    }

    // Removes the listener and any pending timeout message, so no updates arrive until onForceLoad() runs
    // again.
    public static void stopUpdates(@NonNull final LastLocationLoader loader) {

        if (loader.locationSource != null) {
            ((LocationManagerSource) loader.locationSource).locationManager.removeUpdates(loader
                    .locationListener);
        }

        loader.handler.removeMessages(0);
    }

    // Stores the result and hands it to the registered listener while started.
    @Override
    public void deliverResult(@Nullable final Object data) {
        final Location location = (Location) data;

        //The Loader has been reset.
        if (isReset()) {
            return;
        }

        // Stored before the started check, so a result that arrives while stopped is still
        // returned by loadInBackground() later.
        lastLocation.set(location);

        //The Loader has been stopped.
        if (!isStarted()) {
            return;
        }

        // Loader.deliverResult hands the location to the registered listener, if any.
        super.deliverResult(location);
    }

    // Returns the cached location.
    @Nullable
    @Override
    public Object loadInBackground() {
        return lastLocation.get();
    }

    // Requests location updates and loads the last known location if none is cached.
    @Override
    public void onForceLoad() {
        // Clearing the old registration and timeout first keeps repeated loads from stacking
        // listeners or timeout messages.
        if (locationSource != null) {
            ((LocationManagerSource) locationSource).locationManager.removeUpdates(locationListener);
        }

        handler.removeMessages(0);

        // A cached location skips all provider queries; only clearing the cache (onReset(), onStartLoading(), or the
        // listener on provider loss) forces new ones.
        if (lastLocation.get() == null) {
            // The loop does not stop at the first enabled provider, so with both enabled the GPS
            // result overwrites the network one and two timeout messages are queued.
            for (@NonNull final String provider : PROVIDERS) {
                if (locationSource == null) {
                    break;
                }

                boolean hasLocationProvider = false;

                try {
                    // An IllegalArgumentException here skips this provider without scheduling a
                    // timeout or reading a last known location.
                    if (((LocationManagerSource) locationSource).locationManager.isProviderEnabled(provider)) {
                        if (((LocationManagerSource) locationSource).hasLocationPermission()) {
                            ((LocationManagerSource) locationSource).locationManager.requestLocationUpdates(
                                    provider, UPDATE_INTERVAL_MS,
                                    0.0F,
                                    locationListener);
                        }

                        // LocationHandler acts only on message 0, calling stopUpdates after
                        // PROVIDER_TIMEOUT_MS, which is 2 minutes.
                        handler.sendEmptyMessageDelayed(0, PROVIDER_TIMEOUT_MS);

                        hasLocationProvider = true;
                    } else {
                        //The provider is not enabled.
                        (new Object[1])[0] = provider;
                    }
                } catch (final IllegalArgumentException ex) {
                    //The provider could not be queried.
                }

                if (hasLocationProvider) {
                    // Without permission both reads yield null, and null is then stored.
                    final Location lastLocationProvider = (locationSource != null
                            && ((LocationManagerSource) locationSource).hasLocationPermission())
                            ? ((LocationManagerSource) locationSource).locationManager.getLastKnownLocation(provider) : null;
                    final Location lastLocationPassive = (locationSource != null
                            && ((LocationManagerSource) locationSource).hasLocationPermission())
                            ? ((LocationManagerSource) locationSource).locationManager.getLastKnownLocation(LocationManager
                            .PASSIVE_PROVIDER) : null;

                    // The provider's own fix wins only when isBetterLocation ranks it above the
                    // passive one; otherwise the passive fix is stored when it beats the fix kept
                    // from an earlier provider.
                    if (lastLocationProvider != null
                            && AnalyticsHelper.isBetterLocation(lastLocationProvider, lastLocationPassive)) {
                        lastLocation.set(lastLocationProvider);
                    } else if (AnalyticsHelper.isBetterLocation(lastLocationPassive, lastLocation.get())) {
                        lastLocation.set(lastLocationPassive);
                    }
                }
            }
        }

        super.onForceLoad();
    }

    // Cancels the load and clears the cached location.
    @Override
    public void onReset() {
        cancelLoad();

        lastLocation.set(null);
    }

    // Clears the cached location if the content changed, then loads.
    @Override
    public void onStartLoading() {
        if (takeContentChanged()) {
            lastLocation.set(null);
        }

        forceLoad();
    }

    // Cancels the load.
    @Override
    public void onStopLoading() {
        cancelLoad();
    }

    // Static with an explicit owner field, so the class holds no hidden outer reference; the owner
    // stays reachable while messages are queued.
    private static class LocationHandler extends Handler {
        @NonNull
        public final LastLocationLoader owner;

        public LocationHandler(@NonNull final LastLocationLoader owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(final Message message) {
            // Messages other than 0 are ignored.
            if (message.what == 0) {
                stopUpdates(owner);
            }
        }
    }
}

/*
 * Receives location callbacks for a LastLocationLoader and writes into the loader's shared
 * lastLocation reference, then signals the loader through onContentChanged so that it reloads. A
 * lost provider or an out-of-service status clears the cache instead, so the next load queries the
 * providers again.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsHelper;

public class LocationListenerImpl implements LocationListener {

    @NonNull
    public final LastLocationLoader loader;

    public LocationListenerImpl(@NonNull final LastLocationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLocationChanged(@Nullable final Location location) {
        //Only deliver a new result if the location that we just received is better than the
        //last one we delivered.
        if (AnalyticsHelper.isBetterLocation(location,
                (Location) LastLocationLoader.getLastLocation(loader).get())) {
            LastLocationLoader.getLastLocation(loader).set(location);

            // Setting the reference first matters: a started loader force-loads, finds the cache
            // filled, skips the provider queries and delivers this fix, while a stopped one only
            // marks its content as changed.
            loader.onContentChanged();
        }
    }

    @Override
    public void onProviderDisabled(@NonNull final String provider) {
        //If we're stopped, we won't do anything.
        if (!loader.isStarted()) {
            return;
        }

        // Clearing the cache makes the forced load query the providers again instead of returning
        // a stale fix.
        LastLocationLoader.getLastLocation(loader).set(null);

        loader.onContentChanged();
    }

    @Override
    public void onProviderEnabled(@Nullable final String provider) {
        //noop
    }

    @Override
    public void onStatusChanged(@Nullable final String provider,
                                final int status,
                                @Nullable final Bundle extras) {
        //If we're stopped, we won't do anything.
        if (!loader.isStarted()) {
            return;
        }

        // Only OUT_OF_SERVICE acts, in the same way as a disabled provider; every other status
        // value does nothing.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE: {
                LastLocationLoader.getLastLocation(loader).set(null);
                loader.onContentChanged();
                break;
            }
            case LocationProvider.AVAILABLE: {
                //noop
                break;
            }
            case LocationProvider.TEMPORARILY_UNAVAILABLE: {
                //noop
                break;
            }
        }
    }
}

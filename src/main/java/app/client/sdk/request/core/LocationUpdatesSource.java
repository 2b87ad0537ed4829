package app.client.sdk.request.core;

import android.location.Location;

import androidx.annotation.NonNull;

import app.data.repository.GeoLocationRepository;

import rx.Observable;

/**
 * Where the device is, as the locations map asks for it.
 */
public final class LocationUpdatesSource {

    @NonNull
    private final GeoLocationRepository locationClient;

    /**
     * @param locationClient reads the device's position.
     */
    public LocationUpdatesSource(@NonNull final GeoLocationRepository locationClient) {
        this.locationClient = locationClient;
    }

    /**
     * @return the device's most recent position when subscribed: null when it is not known or
     * the app may not read it.
     */
    @NonNull
    public Observable<Location> observe() {
        return Observable.fromCallable(locationClient::getLastLocation);
    }
}

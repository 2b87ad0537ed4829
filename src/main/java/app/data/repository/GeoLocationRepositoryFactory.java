package app.data.repository;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

/**
 * Creates the {@link GeoLocationRepository} of a context.
 */
public final class GeoLocationRepositoryFactory {

    @NonNull
    private final Context context;

    /**
     * @param context any context.
     */
    public GeoLocationRepositoryFactory(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @return a repository over the platform's location service.
     */
    @NonNull
    public GeoLocationRepository create() {
        return new GeoLocationRepository(context,
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }
}

package network.locations;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.client.core.data.remote.api.LocationsApi;
import app.levelup.repository.ApiService;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;

import rx.Observable;

/**
 * The app's locations on the server, one at a time ({@code GET v15/locations/<id>}), and through
 * {@link #api} their order-ahead data.
 */
public final class LocationRepository {

    @NonNull
    private final Context context;

    /** The service of the order-ahead locations' data (their ready times). */
    @NonNull
    public final LocationsApi api;

    /**
     * @param dataSource the API's data source; it must be a {@link LevelUpDataSource}, whose
     * context sends the requests.
     */
    public LocationRepository(@NonNull final DataSource dataSource) {
        this.context = ((LevelUpDataSource) dataSource).apiFactory.config.context;
        this.api = dataSource.create(LocationsApi.class);
    }

    /**
     * @param locationId the location's id.
     * @return the location, requested when subscribed; an error when it can't be loaded.
     */
    @NonNull
    public Observable<Location> getLocation(final long locationId) {
        return Observable.fromCallable(() -> new ApiService(context).getLocation(locationId));
    }
}

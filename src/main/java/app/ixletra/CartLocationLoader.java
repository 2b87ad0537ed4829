/*
 * Resolves the cart's Location in two steps: the stored configuration yields the cart location id,
 * then CartLocationMapper looks that id up in LocationSource through getLocation. Each
 * configuration emission starts its own lookup.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.Location;

import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import rx.Observable;

public final class CartLocationLoader extends UseCase<Location> {
    public final LocationSource locationRepository;
    public final IxleTraRepository repository;

    public CartLocationLoader(IxleTraRepository ixleTraRepository, LocationSource locationSource) {
        this.repository = ixleTraRepository;
        this.locationRepository = locationSource;
    }

    @Override
    public Observable<Location> load() {
        Observable<Location> result = this.repository.getConfiguration().map(CartLocationIdExtractor.INSTANCE).flatMap(new CartLocationMapper(this));
        return result;
    }

    /**
     * A lookup needs a non-null id. A null id and a null observable from LocationSource both end
     * in the same Observable.error carrying an Error, so subscribers get onError rather than an
     * empty stream.
     */
    public final Observable<Location> getLocation(Long locationId) {
        if (locationId != null) {
            Observable<Location> location = this.locationRepository.getLocation(locationId.longValue());
            if (location != null) {
                return location;
            }
        }
        Observable<Location> error = Observable.error(new Error("Could not retrieve cart location from database because order ahead configuration cartLocationId was null"));
        return error;
    }
}

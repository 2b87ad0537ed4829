package app.ixletra;

import com.meldelia.levelup.core.model.Location;

import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import l.w;

public final class CartLocationLoader extends UseCase<Location> {
    public final LocationSource locationRepository;
    public final IxleTraRepository repository;

    public CartLocationLoader(IxleTraRepository ixleTraRepository, LocationSource locationSource) {
        this.repository = ixleTraRepository;
        this.locationRepository = locationSource;
    }

    @Override
    public w<Location> load() {
        // The configuration supplies the cart location id, and getLocation then turns that id into
        // a Location.
        w<Location> result = this.repository.getConfiguration().f(CartLocationIdExtractor.INSTANCE).d(new CartLocationMapper(this));
        return result;
    }

    /**
     * A null id and a null result from the location source both end in the same error. Neither
     * case returns a null stream.
     */
    public final w<Location> getLocation(Long locationId) {
        if (locationId != null) {
            w<Location> location = this.locationRepository.getLocation(locationId.longValue());
            if (location != null) {
                return location;
            }
        }
        w<Location> error = w.b(new Error("Could not retrieve cart location from database because order ahead configuration cartLocationId was null"));
        return error;
    }
}

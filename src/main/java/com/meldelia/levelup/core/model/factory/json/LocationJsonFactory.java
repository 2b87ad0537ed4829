package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Location;


/**
 * Reads and writes {@link Location} as the API's `location` JSON.
 */
public final class LocationJsonFactory extends GsonModelFactory<Location> {

    public LocationJsonFactory() {
        super("location", Location.class, true);
    }
}

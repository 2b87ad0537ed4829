package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.LocationCredit;


/**
 * Reads and writes {@link LocationCredit} as the API's `credit` JSON.
 */
public final class LocationCreditJsonFactory extends GsonModelFactory<LocationCredit> {

    public LocationCreditJsonFactory() {
        super("credit", LocationCredit.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Loyalty;


/**
 * Reads and writes {@link Loyalty} as the API's `loyalty` JSON.
 */
public final class LoyaltyJsonFactory extends GsonModelFactory<Loyalty> {

    public LoyaltyJsonFactory() {
        super("loyalty", Loyalty.class, true);
    }
}

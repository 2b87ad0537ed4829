package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Claim;


/**
 * Reads and writes {@link Claim} as the API's `claim` JSON.
 */
public final class ClaimJsonFactory extends GsonModelFactory<Claim> {

    public ClaimJsonFactory() {
        super("claim", Claim.class, true);
    }
}

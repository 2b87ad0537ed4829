package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.CauseAffiliation;


/**
 * Reads and writes {@link CauseAffiliation} as the API's `cause_affiliation` JSON.
 */
public final class CauseAffiliationJsonFactory extends GsonModelFactory<CauseAffiliation> {

    public CauseAffiliationJsonFactory() {
        super("cause_affiliation", CauseAffiliation.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.CampaignV15;


/**
 * Reads and writes {@link CampaignV15} as the API's `campaign` JSON.
 */
public final class CampaignV15JsonFactory extends GsonModelFactory<CampaignV15> {

    public CampaignV15JsonFactory() {
        super("campaign", CampaignV15.class, true);
    }
}

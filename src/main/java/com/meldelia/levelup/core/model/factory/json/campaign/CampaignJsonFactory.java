package com.meldelia.levelup.core.model.factory.json.campaign;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads and writes {@link Campaign} as the API's `campaign` JSON.
 */
public final class CampaignJsonFactory extends GsonModelFactory<Campaign> {

    public CampaignJsonFactory() {
        super("campaign", Campaign.class, true);
    }
}

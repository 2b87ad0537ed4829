package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PurchasedReward;


/**
 * Reads and writes {@link PurchasedReward} as the API's `purchased_reward` JSON.
 */
public final class PurchasedRewardJsonFactory extends GsonModelFactory<PurchasedReward> {

    public PurchasedRewardJsonFactory() {
        super("purchased_reward", PurchasedReward.class, true);
    }
}

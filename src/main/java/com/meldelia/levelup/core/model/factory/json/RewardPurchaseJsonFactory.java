package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.RewardPurchase;


/**
 * Reads and writes {@link RewardPurchase} as the API's `reward_purchase` JSON.
 */
public final class RewardPurchaseJsonFactory extends GsonModelFactory<RewardPurchase> {

    public RewardPurchaseJsonFactory() {
        super("reward_purchase", RewardPurchase.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.TransferredReward;


/**
 * Reads and writes {@link TransferredReward} as the API's `transferred_reward` JSON.
 */
public final class TransferredRewardJsonFactory extends GsonModelFactory<TransferredReward> {

    public TransferredRewardJsonFactory() {
        super("transferred_reward", TransferredReward.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Reward;


/**
 * Reads and writes {@link Reward} as the API's `reward` JSON.
 */
public final class RewardJsonFactory extends GsonModelFactory<Reward> {

    public RewardJsonFactory() {
        super("reward", Reward.class, true);
    }
}

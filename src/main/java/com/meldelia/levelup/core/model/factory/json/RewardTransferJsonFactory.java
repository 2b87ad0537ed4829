package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.RewardTransfer;


/**
 * Reads and writes {@link RewardTransfer} as the API's `reward_transfer` JSON.
 */
public final class RewardTransferJsonFactory extends GsonModelFactory<RewardTransfer> {

    public RewardTransferJsonFactory() {
        super("reward_transfer", RewardTransfer.class, true);
    }
}

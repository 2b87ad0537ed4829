package com.meldelia.levelup.core.model.factory.json.ixletra;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads and writes {@link SuggestedOrder} as the API's `order` JSON.
 */
public final class SuggestedOrderJsonFactory extends GsonModelFactory<SuggestedOrder> {

    public SuggestedOrderJsonFactory() {
        super("order", SuggestedOrder.class, true);
    }
}

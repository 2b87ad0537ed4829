package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.CreditCard;


/**
 * Reads and writes {@link CreditCard} as the API's `credit_card` JSON.
 */
public final class CreditCardJsonFactory extends GsonModelFactory<CreditCard> {

    public CreditCardJsonFactory() {
        super("credit_card", CreditCard.class, true);
    }
}

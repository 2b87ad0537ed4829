package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentToken;


/**
 * Reads and writes {@link PaymentToken} as the API's `payment_token` JSON.
 */
public final class PaymentTokenJsonFactory extends GsonModelFactory<PaymentToken> {

    public PaymentTokenJsonFactory() {
        super("payment_token", PaymentToken.class, true);
    }
}

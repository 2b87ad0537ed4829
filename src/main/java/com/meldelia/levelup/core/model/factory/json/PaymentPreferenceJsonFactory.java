package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentPreference;


/**
 * Reads and writes {@link PaymentPreference} as the API's `payment_preference` JSON.
 */
public final class PaymentPreferenceJsonFactory extends GsonModelFactory<PaymentPreference> {

    public PaymentPreferenceJsonFactory() {
        super("payment_preference", PaymentPreference.class, true);
    }
}

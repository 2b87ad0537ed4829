package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;


/**
 * Reads and writes {@link PaymentOptionsSummary} as the API's `payment_options_summary` JSON.
 */
public final class PaymentOptionsSummaryJsonFactory extends GsonModelFactory<PaymentOptionsSummary> {

    public PaymentOptionsSummaryJsonFactory() {
        super("payment_options_summary", PaymentOptionsSummary.class, true);
    }
}

package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName

/**
 * How a consumer pays: each purchase billed at once, billed once a month, or from a preloaded
 * balance. The API names them in snake_case ("instant_billing"); the order of the constants is
 * the order of the option buttons.
 */
enum class PaymentPreferenceType {
    @SerializedName("instant_billing")
    INSTANT_BILLING,

    @SerializedName("monthly_billing")
    MONTHLY_BILLING,

    @SerializedName("preload")
    PRELOAD
}

package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The credit the user has at a location (`credit`).
 *
 * @property totalAmountValue the credit usable there (JSON `total_amount`).
 */
data class LocationCredit(
    @SerializedName("total_amount")
    val totalAmountValue: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(LocationCredit::class.java)
    }
}

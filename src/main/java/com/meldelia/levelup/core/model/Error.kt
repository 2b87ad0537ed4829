package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * One error of an API response (`[{"error": {...}}]`).
 *
 * @property code machine-readable reason, e.g. "not_payment_eligible".
 * @property message the text to show the user.
 * @property object the kind of record the error is about, e.g. "user".
 * @property property the field the error is about, e.g. "email".
 */
data class Error(
    val code: String? = null,
    val message: String? = null,
    val `object`: String? = null,
    val property: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Error::class.java)
    }
}

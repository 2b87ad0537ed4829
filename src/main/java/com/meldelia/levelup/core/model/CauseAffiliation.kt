package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The user's chosen cause and the share of their savings donated to it (`cause_affiliation`).
 *
 * @property id the cause's id.
 * @property percentDonation the share donated, in percent.
 */
data class CauseAffiliation(
    val id: Long? = null,
    val percentDonation: Double = 0.0
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CauseAffiliation::class.java)
    }
}

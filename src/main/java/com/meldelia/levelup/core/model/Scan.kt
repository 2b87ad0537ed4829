package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The text of a scanned QR code or deep link, kept in the `scans` table until it is handled.
 */
data class Scan(
    val data: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Scan::class.java)
    }
}

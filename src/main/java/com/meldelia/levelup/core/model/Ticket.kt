package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A support request sent from the app (`ticket`).
 *
 * @property body the user's message, with the app's build information.
 * @property category the topic the user chose.
 */
data class Ticket(
    val body: String = "",
    val category: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Ticket::class.java)
    }
}

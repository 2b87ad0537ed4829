package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A place suggested while the user types an address.
 *
 * @property placeId the place search's id of the place.
 * @property text the place as shown, e.g. "1 Main St, Boston, MA".
 */
data class PlacesPrediction(
    val placeId: String? = null,
    val text: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(PlacesPrediction::class.java)
    }
}

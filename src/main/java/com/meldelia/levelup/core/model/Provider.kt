package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A mailing-list provider the user can subscribe through, and its lists.
 */
data class Provider(
    val name: String = "",
    val lists: List<ProviderList> = emptyList()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Provider::class.java)
    }
}

package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A third-party app (connected app) as the API describes it, e.g. when it asks for permissions.
 */
data class App(
    val id: Long = 0L,
    val description: String? = null,
    val imageUrl: String? = null,
    val name: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(App::class.java)
    }
}

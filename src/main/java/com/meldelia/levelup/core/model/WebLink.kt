package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A link a location shows (menu, website, ...), kept in the `web_link` table.
 *
 * @property webLinkTypeId the kind of link.
 */
data class WebLink(
    val locationId: Long = 0L,
    val title: String = "",
    val webLinkTypeId: Long = 0L,
    val webUrl: String = ""
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(WebLink::class.java)
    }
}

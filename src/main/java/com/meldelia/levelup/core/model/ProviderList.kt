package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A mailing list of a subscription [Provider], read from the app's custom attributes.
 *
 * @property acquisitionId sent when the user subscribes from the app.
 * @property checkboxCopy the text of the subscribe checkbox.
 * @property defaultState whether the checkbox starts checked.
 */
data class ProviderList(
    val acquisitionId: String = "",
    val listId: String = "",
    val checkboxCopy: String = "",
    val termsUrl: String = "",
    val defaultState: Boolean = false
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(ProviderList::class.java)
    }
}

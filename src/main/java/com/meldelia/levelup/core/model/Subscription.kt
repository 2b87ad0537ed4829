package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The user's subscription to a provider's mailing list.
 *
 * @property checkboxCopy the text of the list's checkbox.
 */
data class Subscription(
    val acquisitionId: String = "",
    val checkboxCopy: String = "",
    val listId: String = "",
    val providerId: String = ""
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Subscription::class.java)
    }
}

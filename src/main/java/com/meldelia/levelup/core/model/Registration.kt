package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * What the API tells about an email before sign-in (GET `registration`): the account exists,
 * and which app it was made in.
 *
 * @property appName the name of the app the account was created in.
 * @property description the text to show about that app.
 * @property imageUrl the app's image.
 */
data class Registration(
    val appName: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Registration::class.java)
    }
}

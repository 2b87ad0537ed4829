package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The API's access token for the signed-in user (or, downgraded, for the app alone). The app
 * keeps exactly one in the `oauths` table.
 *
 * @property accessToken the token sent with each authenticated request (JSON `token`).
 * @property merchantId the merchant the token is limited to, if any.
 * @property userId the user the token belongs to, if any.
 */
data class AccessToken(
    @SerializedName("token")
    val accessToken: String = "",
    val merchantId: Long? = null,
    val userId: Long? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(AccessToken::class.java)
    }
}

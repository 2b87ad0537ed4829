package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A connected app's request for permissions on the user's account (`permissions_request`).
 *
 * @property acceptText the label of the accept button.
 * @property appId the app that asks.
 * @property permissions what it asks for.
 * @property rejectText the label of the reject button.
 * @property state where the request stands.
 * @property description what the asking app says it will do with the permissions.
 */
data class PermissionsRequest(
    val id: Long = 0L,
    val acceptText: String? = null,
    val appId: Long = 0L,
    val permissions: List<Permission> = emptyList(),
    val rejectText: String? = null,
    val state: State = State.PENDING,
    val description: String? = null
) : ParcelableModel() {

    /** The states of a request; the API writes them in lower case. */
    enum class State {
        @SerializedName("pending")
        PENDING,

        @SerializedName("accepted")
        ACCEPTED,

        @SerializedName("rejected")
        REJECTED
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(PermissionsRequest::class.java)
    }
}

package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * What the user entered to send a reward or gift card, and the link to share once it is sent.
 *
 * @property email the recipient's email.
 * @property message the sender's message.
 * @property name the recipient's name.
 * @property transferUrl the link the recipient claims it with, once known.
 * @property type what is being sent.
 */
data class RewardInfo(
    val email: String? = null,
    val message: String? = null,
    val name: String? = null,
    val transferUrl: String? = null,
    val type: Type = Type.REWARD
) : ParcelableModel() {

    /** What is being sent. */
    enum class Type {
        GIFTCARD,
        REWARD
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(RewardInfo::class.java)
    }
}

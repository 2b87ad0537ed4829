package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel
import java.util.Locale

/**
 * A question of the support screen and where answering it leads, both read from the app's
 * custom attributes.
 *
 * @property question the question shown.
 * @property destination a [DestinationType] name, or the URL the question opens.
 */
data class SupportFaq(
    val question: String = "",
    val destination: String = DestinationType.LEVELUP.name
) : ParcelableModel() {

    /**
     * @return where the question leads: the type [destination] names, [DestinationType.URL]
     * when it is a web address, otherwise [DestinationType.LEVELUP].
     */
    fun getDestinationType(): DestinationType {
        val upper = destination.trim().toUpperCase(Locale.US)
        DestinationType.values().firstOrNull { it.name == upper }?.let { return it }
        return if (upper.startsWith("HTTP://") || upper.startsWith("HTTPS://")) {
            DestinationType.URL
        } else {
            DestinationType.LEVELUP
        }
    }

    /** Where a support question leads. */
    enum class DestinationType {
        /** The app's own support form. */
        LEVELUP,

        /** A web page. */
        URL,

        /** A message to the merchant's support address. */
        EMAIL,

        /** The form that asks for points a purchase missed. */
        MISSED_POINTS
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(SupportFaq::class.java)
    }
}

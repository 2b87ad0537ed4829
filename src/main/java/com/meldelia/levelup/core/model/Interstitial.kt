package com.meldelia.levelup.core.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A screen the API asks the app to show after an order (`interstitial`), e.g. a feedback
 * question or a link. What it does depends on its [type]; its action's fields depend on it too.
 *
 * @property type "feedback", "url", "navigation", ...
 * @property calloutText the short text that invites the user in.
 */
data class Interstitial(
    val type: String? = null,
    val calloutText: String? = null,
    @SerializedName("action")
    val actionJson: JsonObject? = null
) : ParcelableModel() {

    /**
     * @return the action of this interstitial's [type]: a [FeedbackAction] for "feedback", a
     * [UrlAction] for "url" and "navigation", otherwise null.
     */
    fun getAction(): Action? {
        val json = actionJson ?: return null
        return when (type) {
            TYPE_FEEDBACK -> GsonModelFactory.GSON.fromJson(json, FeedbackAction::class.java)
            TYPE_URL, TYPE_NAVIGATION -> GsonModelFactory.GSON.fromJson(json, UrlAction::class.java)
            else -> null
        }
    }

    /** What an interstitial does. */
    interface Action

    /**
     * Asks the user to rate the order.
     *
     * @property questionText the question shown above the stars.
     */
    data class FeedbackAction(val questionText: String? = null) : Action

    /**
     * Opens a link.
     *
     * @property url the link.
     */
    data class UrlAction(val url: String? = null) : Action

    companion object {
        /** The type of a feedback interstitial. */
        const val TYPE_FEEDBACK = "feedback"

        /** The type of a link to a web page. */
        const val TYPE_URL = "url"

        /** The type of a link into the app. */
        const val TYPE_NAVIGATION = "navigation"

        @JvmField
        val CREATOR = JsonParcels.creator(Interstitial::class.java)
    }
}

package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The customer's feedback on an order (`feedback`): a star rating with optional comments.
 *
 * @property comment the comments, or null.
 * @property questionText the question the rating answers.
 * @property rating the stars given.
 */
data class Feedback(
    val comment: String? = null,
    val questionText: String? = null,
    val rating: Int = 0
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Feedback::class.java)
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Feedback;


/**
 * Reads and writes {@link Feedback} as the API's `feedback` JSON.
 */
public final class FeedbackJsonFactory extends GsonModelFactory<Feedback> {

    public FeedbackJsonFactory() {
        super("feedback", Feedback.class, true);
    }
}

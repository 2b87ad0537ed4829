package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import org.json.JSONException;

/**
 * Reads a campaign representation (the JSON kept in the `details` column of
 * `campaign_details`) with the representation's JSON factory.
 *
 * @param <T> the representation's model.
 */
public final class CampaignDetailsCursorFactory<T> extends CursorModelFactory<T> {

    @NonNull
    private final GsonModelFactory<T> jsonFactory;

    /**
     * @param context any context.
     * @param jsonFactory parses the representation.
     */
    public CampaignDetailsCursorFactory(@NonNull final Context context,
            @NonNull final GsonModelFactory<T> jsonFactory) {
        super(context);
        this.jsonFactory = jsonFactory;
    }

    @NonNull
    @Override
    protected T createFrom(@NonNull final Cursor cursor) {
        final String details = CursorUtils.getString(cursor, "details");
        try {
            return jsonFactory.from(details == null ? "" : details);
        } catch (final JSONException e) {
            throw new IllegalStateException("Unreadable campaign details", e);
        }
    }
}

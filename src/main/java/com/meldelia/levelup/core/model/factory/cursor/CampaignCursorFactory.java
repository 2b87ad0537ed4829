/*
 * Builds a Campaign from the current row of a campaigns cursor. Each column is read by name
 * through CursorUtils, and the values are passed by position to the Campaign constructor. The base
 * class's from and fromList decide which row is current. String columns use optString, so a
 * missing or null column becomes null. The id, both flags and the amount use get-style reads,
 * which throw IllegalArgumentException when the column is absent.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.Campaign;

/**
 * Reads Campaign rows of the `campaigns` table.
 */
public final class CampaignCursorFactory extends CursorModelFactory<Campaign> {

    /**
     * The base constructor keeps the application context when there is one.
     */
    public CampaignCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Campaign createFrom(@NonNull final Cursor cursor) {
        // Arguments go in constructor parameter order, so two adjacent strings swapped here would
        // still compile but fill the wrong fields; value_amount never becomes null, because a null
        // value is read as a zero MonetaryValue.
        return new Campaign(
                CursorUtils.getBoolean(cursor, "applies_to_all_merchants"),
                CursorUtils.optString(cursor, "confirmation_html"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "message_for_email_body"),
                CursorUtils.optString(cursor, "message_for_email_subject"),
                CursorUtils.optString(cursor, "message_for_facebook"),
                CursorUtils.optString(cursor, "message_for_email_twitter"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.optString(cursor, "offer_html"),
                CursorUtils.getBoolean(cursor, "shareable"),
                CursorUtils.optString(cursor, "share_url_email"),
                CursorUtils.optString(cursor, "share_url_facebook"),
                CursorUtils.optString(cursor, "share_url_twitter"),
                CursorUtils.optString(cursor, "sponsor"),
                CursorUtils.optString(cursor, "type"),
                CursorUtils.getMonetaryValue(cursor, "value_amount"));
    }
}

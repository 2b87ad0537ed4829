/*
 * Builds a CampaignV15 from the current row, reading columns by name through CursorUtils the same
 * way the Campaign reader does. It also reads a campaign_type string and a steps column that holds
 * JSON text. Before the constructor is called, Gson turns that text into a JsonElement tree.
 * Missing or null string columns become null, while the id, flags and amount columns must exist.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.CampaignV15;

/**
 * Reads CampaignV15 rows of the `campaigns_v15` table.
 */
public final class CampaignV15CursorFactory extends CursorModelFactory<CampaignV15> {

    public CampaignV15CursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected CampaignV15 createFrom(@NonNull final Cursor cursor) {
        // Steps are read ahead of the constructor call so that a missing or null column can pass
        // null instead of being parsed; malformed JSON text makes JsonParser throw a
        // JsonSyntaxException from here.
        final String steps = CursorUtils.optString(cursor, "steps");
        // Arguments are positional; campaign_type comes second here, unlike in the Campaign
        // reader.
        return new CampaignV15(
                CursorUtils.getBoolean(cursor, "applies_to_all_merchants"),
                CursorUtils.optString(cursor, "campaign_type"),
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
                steps == null ? null : JsonParser.parseString(steps),
                CursorUtils.getMonetaryValue(cursor, "value_amount"));
    }
}

/*
 * Builds a Reward from the current row. The comma-joined tags column is split back into a list
 * before the constructor is called. Most other columns are required, and a missing one throws
 * IllegalArgumentException. Four constructor arguments are always null. The custom attributes
 * column is deserialized and cast to a string map.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Reward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads Reward rows of the `rewards` table (tags are stored joined with commas).
 */
public final class RewardCursorFactory extends CursorModelFactory<Reward> {

    public RewardCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected Reward createFrom(@NonNull final Cursor cursor) {
        // Tags are optional: a missing, NULL or empty column gives an empty list.
        final String tags = CursorUtils.optString(cursor, "tags");
        // Example: "new,promo" becomes [new, promo], and "a,,b," becomes [a, "", b], because
        // String.split drops trailing empty strings. The result is copied into an ArrayList so
        // that it can grow, unlike the fixed-size list from Arrays.asList.
        final List<String> tagList = TextUtils.isEmpty(tags)
                ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(tags.split(",")));
        // created_at, description, id and title must exist but may be passed as null when their
        // value is NULL; expires_at, source_campaign_id and value_remaining_amount may be absent.
        return new Reward(
                null,
                null,
                CursorUtils.getString(cursor, "created_at"),
                (Map<String, String>) CursorUtils.optSerializable(cursor, "custom_attributes"),
                CursorUtils.getString(cursor, "description"),
                null,
                CursorUtils.optString(cursor, "expires_at"),
                CursorUtils.getString(cursor, "id"),
                CursorUtils.getBoolean(cursor, "pausable"),
                CursorUtils.getBoolean(cursor, "paused"),
                null,
                CursorUtils.optLongNullable(cursor, "source_campaign_id"),
                tagList,
                CursorUtils.getString(cursor, "title"),
                CursorUtils.getBoolean(cursor, "transferable"),
                CursorUtils.getBoolean(cursor, "transfer_required"),
                CursorUtils.getBoolean(cursor, "usable"),
                CursorUtils.getBoolean(cursor, "usable_as_credit"),
                CursorUtils.getBoolean(cursor, "usable_now"),
                CursorUtils.optMonetaryValue(cursor, "value_remaining_amount"));
    }
}

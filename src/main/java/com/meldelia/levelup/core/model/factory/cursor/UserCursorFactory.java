/*
 * Turns the cursor's current row of the users table into a User by reading each column by name
 * through CursorUtils. It overrides the base class's createFrom hook and does not move the cursor.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;

import java.util.Locale;
import java.util.Map;

/**
 * Reads User rows of the `users` table.
 */
public final class UserCursorFactory extends CursorModelFactory<User> {

    public UserCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected User createFrom(@NonNull final Cursor cursor) {
        // The cast to Map fails at once if the stored object is not a Map. The String key and
        // value types are unchecked, so a wrong entry type only fails later, when that entry is
        // used.
        @SuppressWarnings("unchecked")
        final Map<String, String> customAttributes =
                (Map<String, String>) CursorUtils.optSerializable(cursor, "custom_attributes");
        // A null column gives a null gender. Otherwise the text is upper-cased under Locale.US, so
        // "abc" is looked up as "ABC" whatever the device's locale. Text that names no constant
        // makes valueOf throw IllegalArgumentException.
        final String gender = CursorUtils.optString(cursor, "gender");
        // The arguments are positional, so their order must follow User's constructor. A new
        // column goes in at its matching position.
        return new User(
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "born_at"),
                CursorUtils.getBoolean(cursor, "connected_to_facebook"),
                customAttributes,
                CursorUtils.optString(cursor, "custom_gender"),
                CursorUtils.getBoolean(cursor, "debit_card_only"),
                CursorUtils.getBoolean(cursor, "developer_mode_enabled"),
                CursorUtils.optString(cursor, "email"),
                CursorUtils.optString(cursor, "first_name"),
                gender == null ? null : User.Gender.valueOf(gender.toUpperCase(Locale.US)),
                CursorUtils.optMonetaryValue(cursor, "global_credit_amount"),
                CursorUtils.optString(cursor, "last_name"),
                CursorUtils.getInt(cursor, "merchants_visited_count"),
                CursorUtils.getInt(cursor, "order_count"),
                CursorUtils.optString(cursor, "phone"),
                CursorUtils.optString(cursor, "terms_accepted_at"),
                CursorUtils.optMonetaryValue(cursor, "total_savings_amount"));
    }
}

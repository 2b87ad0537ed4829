/*
 * Turns the current row of a cursor over the `app_constants` table into an AppConstants. The
 * custom attributes map and the merchant id array come from serialized columns; the other fields
 * come from plain columns.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;

import java.util.Map;

/**
 * Reads AppConstants rows of the `app_constants` table.
 */
public final class AppConstantsCursorFactory extends CursorModelFactory<AppConstants> {

    public AppConstantsCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected AppConstants createFrom(@NonNull final Cursor cursor) {
        // The column holds a serialized object, and Java cannot check the cast to a map of
        // strings, so the warning is suppressed.
        @SuppressWarnings("unchecked")
        final Map<String, String> customAttributes =
                (Map<String, String>) CursorUtils.optSerializable(cursor, "custom_attributes");
        // A stored value of another type makes this cast throw ClassCastException.
        final int[] merchantIds = (int[]) CursorUtils.optSerializable(cursor, "merchant_ids");
        // The arguments are positional and several neighbours are Strings. Their order must match
        // the AppConstants constructor, or values swap without a compile error.
        return new AppConstants(
                CursorUtils.getBoolean(cursor, "allow_multiple_credit_cards"),
                CursorUtils.optString(cursor, "android_deeplink_prefix"),
                customAttributes,
                CursorUtils.optString(cursor, "description"),
                merchantIds,
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "image_url"),
                CursorUtils.optString(cursor, "ios_deeplink_prefix"),
                CursorUtils.optString(cursor, "menu_url"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.optString(cursor, "online_order_url"),
                CursorUtils.optString(cursor, "windows_deeplink_prefix"));
    }
}

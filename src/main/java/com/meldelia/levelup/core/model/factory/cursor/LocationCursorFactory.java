/*
 * Builds a Location from the current row. Most fields come through CursorUtils readers, and the
 * categories text is handed to ListConverter.parse. Three columns get extra handling: open_state
 * is stored as an enum index, latitude and longitude may be absent or NULL, and two map columns
 * hold serialized objects that are cast back to their generic types. The last two constructor
 * arguments are always null.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import java.util.List;
import java.util.Map;

import app.provider.ListConverter;

/**
 * Reads Location rows of the `locations` table (as LocationsContract writes them).
 */
public final class LocationCursorFactory extends CursorModelFactory<Location> {

    public LocationCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected Location createFrom(@NonNull final Cursor cursor) {
        // Open state is stored as the index of the enum constant, so reordering or inserting
        // OpenState constants changes how existing rows are read.
        final Location.OpenState[] openStates = Location.OpenState.values();
        // The column must exist, because getInt throws when it is missing.
        final int openState = CursorUtils.getInt(cursor, "open_state");
        // Missing or NULL coordinates come back as null here and become Double.NaN below, because
        // the constructor takes primitive doubles.
        final Double latitude = optDouble(cursor, "latitude");
        final Double longitude = optDouble(cursor, "longitude");
        // The map casts are unchecked only in their type arguments; a blob that deserializes to
        // something other than a Map throws ClassCastException at the cast, while a NULL or
        // missing column passes null. An open_state of -1, or of a number at or past the constant
        // count, falls back to CLOSED.
        return new Location(
                CursorUtils.getBoolean(cursor, "accepts_tips_on_pickup"),
                ListConverter.parse(CursorUtils.optString(cursor, "categories")),
                CursorUtils.optString(cursor, "delivery_menu_url"),
                CursorUtils.optMonetaryValue(cursor, "delivery_minimum_amount"),
                CursorUtils.optString(cursor, "extended_address"),
                CursorUtils.optString(cursor, "hours"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "in_store_menu_url"),
                latitude == null ? Double.NaN : latitude,
                CursorUtils.optString(cursor, "locality"),
                (Map<String, String>) CursorUtils.optSerializable(cursor, "location_attributes"),
                longitude == null ? Double.NaN : longitude,
                CursorUtils.optString(cursor, "merchant_description"),
                CursorUtils.getLong(cursor, "merchant_id"),
                CursorUtils.optString(cursor, "merchant_name"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.getInt(cursor, "nearby_location_count"),
                (Map<String, List<Map<String, String>>>) CursorUtils.optSerializable(cursor,
                        "raw_open_hours"),
                openState >= 0 && openState < openStates.length
                        ? openStates[openState] : Location.OpenState.CLOSED,
                CursorUtils.optString(cursor, "phone"),
                CursorUtils.optString(cursor, "pickup_menu_url"),
                CursorUtils.optString(cursor, "postal_code"),
                CursorUtils.getInt(cursor, "ready_time_minutes_average"),
                CursorUtils.optString(cursor, "region"),
                CursorUtils.getBoolean(cursor, "shown"),
                CursorUtils.optString(cursor, "street_address"),
                CursorUtils.optString(cursor, "time_zone"),
                null,
                null);
    }

    /**
     * Follows the same missing-or-NULL pattern as the CursorUtils opt readers, because CursorUtils
     * has no optional double reader.
     */
    private static Double optDouble(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getDouble(index);
    }
}

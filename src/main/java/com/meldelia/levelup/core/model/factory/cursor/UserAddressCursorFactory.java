/*
 * Builds a UserAddress from the current row, turning the stored address type name back into its
 * enum. The coordinates and the core address strings must exist as columns, and the rest are
 * optional.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * Reads UserAddress rows of the `user_addresses` table.
 */
public final class UserAddressCursorFactory extends CursorModelFactory<UserAddress> {

    public UserAddressCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected UserAddress createFrom(@NonNull final Cursor cursor) {
        // AddressType.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a NULL one. The latitude and longitude columns must exist, and
        // their values are read with getDouble, so there is no NaN fallback as there is for
        // Location.
        return new UserAddress(
                UserAddress.AddressType.valueOf(CursorUtils.getString(cursor, "address_type")),
                CursorUtils.optString(cursor, "business_information"),
                CursorUtils.optString(cursor, "delivery_instructions"),
                CursorUtils.optString(cursor, "extended_address"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.getDouble(cursor, "latitude"),
                CursorUtils.getString(cursor, "locality"),
                CursorUtils.getDouble(cursor, "longitude"),
                CursorUtils.optString(cursor, "nickname"),
                CursorUtils.getString(cursor, "postal_code"),
                CursorUtils.getString(cursor, "region"),
                CursorUtils.getString(cursor, "street_address"));
    }
}

/*
 * Builds an Order from the current row, mostly with opt-style readers, so a projection that lacks
 * most columns still yields an Order. The uuid column is the only one that must exist.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Order;

/**
 * Reads Order rows of the `orders` table.
 */
public final class OrderCursorFactory extends CursorModelFactory<Order> {

    public OrderCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Order createFrom(@NonNull final Cursor cursor) {
        // Amount columns give null when they are missing or NULL; location_id and merchant_id stay
        // boxed Longs, so an absent id is null rather than 0. The tenth argument is always false
        // whatever the row holds. Timestamps such as created_at are passed on as raw strings. If
        // uuid is missing, getString throws IllegalArgumentException, and if it is NULL it is
        // passed on as null.
        return new Order(
                CursorUtils.optMonetaryValue(cursor, "balance_amount"),
                CursorUtils.optString(cursor, "bundle_closed_at"),
                CursorUtils.optString(cursor, "bundle_descriptor"),
                CursorUtils.optMonetaryValue(cursor, "contribution_amount"),
                CursorUtils.optString(cursor, "contribution_target_name"),
                CursorUtils.optString(cursor, "created_at"),
                CursorUtils.optMonetaryValue(cursor, "credit_applied_amount"),
                CursorUtils.optMonetaryValue(cursor, "credit_earned_amount"),
                CursorUtils.optMonetaryValue(cursor, "display_balance_amount"),
                false,
                CursorUtils.optString(cursor, "location_extended_address"),
                CursorUtils.optString(cursor, "location_locality"),
                CursorUtils.optString(cursor, "location_name"),
                CursorUtils.optString(cursor, "location_postal_code"),
                CursorUtils.optString(cursor, "location_region"),
                CursorUtils.optString(cursor, "location_street_address"),
                CursorUtils.optLongNullable(cursor, "location_id"),
                CursorUtils.optString(cursor, "merchant_name"),
                CursorUtils.optLongNullable(cursor, "merchant_id"),
                CursorUtils.optString(cursor, "receipt_image_url"),
                CursorUtils.optString(cursor, "refunded_at"),
                CursorUtils.optMonetaryValue(cursor, "requested_spend_amount"),
                CursorUtils.optMonetaryValue(cursor, "requested_total_amount"),
                CursorUtils.optMonetaryValue(cursor, "spend_amount"),
                CursorUtils.optMonetaryValue(cursor, "tip_amount"),
                CursorUtils.optMonetaryValue(cursor, "total_amount"),
                CursorUtils.optString(cursor, "transacted_at"),
                CursorUtils.getString(cursor, "uuid"));
    }
}

/*
 * Builds a Loyalty from the current row, and every one of its ten columns must exist. The six
 * amount columns use getMonetaryValue, so they are never null.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Reads Loyalty rows of the `loyalties` table.
 */
public final class LoyaltyCursorFactory extends CursorModelFactory<Loyalty> {

    public LoyaltyCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Loyalty createFrom(@NonNull final Cursor cursor) {
        // Amounts that are NULL or undecodable become zero instead of null, and the orders count
        // and progress percentage are plain ints.
        return new Loyalty(
                CursorUtils.getBoolean(cursor, "loyalty_enabled"),
                CursorUtils.getLong(cursor, "merchant_id"),
                CursorUtils.getInt(cursor, "orders_count"),
                CursorUtils.getMonetaryValue(cursor, "potential_credit_amount"),
                CursorUtils.getInt(cursor, "progress_percentage"),
                CursorUtils.getMonetaryValue(cursor, "savings_amount"),
                CursorUtils.getMonetaryValue(cursor, "merchant_spend_amount"),
                CursorUtils.getMonetaryValue(cursor, "spend_remaining_amount"),
                CursorUtils.getMonetaryValue(cursor, "total_volume_amount"),
                CursorUtils.getMonetaryValue(cursor, "merchant_earn_amount"));
    }
}

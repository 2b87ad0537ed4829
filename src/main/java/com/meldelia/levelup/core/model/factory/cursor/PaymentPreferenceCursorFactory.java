/*
 * Builds a PaymentPreference from the current row; only the preload column has to exist.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreference;

/**
 * Reads PaymentPreference rows of the `payment_preferences` table.
 */
public final class PaymentPreferenceCursorFactory extends CursorModelFactory<PaymentPreference> {

    public PaymentPreferenceCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected PaymentPreference createFrom(@NonNull final Cursor cursor) {
        // force_two_touch_in_store stays a three-state Boolean, so null means unknown, and the two
        // preload amounts are null when they are missing or NULL.
        return new PaymentPreference(
                CursorUtils.optBooleanNullable(cursor, "force_two_touch_in_store"),
                CursorUtils.getBoolean(cursor, "preload"),
                CursorUtils.optMonetaryValue(cursor, "preload_reload_threshold_amount"),
                CursorUtils.optMonetaryValue(cursor, "preload_value_amount"));
    }
}

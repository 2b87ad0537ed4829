/*
 * Builds a PaymentToken from the current row; data and id must exist, while action and message may
 * be missing.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentToken;

/**
 * Reads PaymentToken rows of the `payment_tokens` table.
 */
public final class PaymentTokenCursorFactory extends CursorModelFactory<PaymentToken> {

    public PaymentTokenCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected PaymentToken createFrom(@NonNull final Cursor cursor) {
        // A missing data or id column throws IllegalArgumentException, and a NULL data value is
        // passed on as null.
        return new PaymentToken(
                CursorUtils.getString(cursor, "data"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "action"),
                CursorUtils.optString(cursor, "message"));
    }
}

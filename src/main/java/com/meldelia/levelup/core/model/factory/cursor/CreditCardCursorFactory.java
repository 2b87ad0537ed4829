/*
 * Builds a CreditCard from the current row; the strings are optional, while id, debit and promoted
 * must exist as columns.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Reads CreditCard rows of the `credit_cards` table.
 */
public final class CreditCardCursorFactory extends CursorModelFactory<CreditCard> {

    public CreditCardCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected CreditCard createFrom(@NonNull final Cursor cursor) {
        // Debit and promoted are stored as integers, and any non-zero value means true; the
        // expiration month and year come back as text, not numbers.
        return new CreditCard(
                CursorUtils.optString(cursor, "bin"),
                CursorUtils.getBoolean(cursor, "debit"),
                CursorUtils.optString(cursor, "description"),
                CursorUtils.optString(cursor, "expiration_month"),
                CursorUtils.optString(cursor, "expiration_year"),
                CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "last_4"),
                CursorUtils.optString(cursor, "nickname"),
                CursorUtils.getBoolean(cursor, "promoted"),
                CursorUtils.optString(cursor, "type"));
    }
}

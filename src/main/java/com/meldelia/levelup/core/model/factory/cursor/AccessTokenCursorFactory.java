/*
 * Turns the current row of a cursor over the `oauths` table into an AccessToken.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * Reads AccessToken rows of the `oauths` table.
 */
public final class AccessTokenCursorFactory extends CursorModelFactory<AccessToken> {

    public AccessTokenCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected AccessToken createFrom(@NonNull final Cursor cursor) {
        // Only the token column goes through getString; merchant_id and user_id use the nullable
        // optional reads, so the token needs no merchant or user.
        return new AccessToken(
                CursorUtils.getString(cursor, "oauth_token"),
                CursorUtils.optLongNullable(cursor, "merchant_id"),
                CursorUtils.optLongNullable(cursor, "user_id"));
    }
}

/*
 * Builds a Scan from the optional data column of the current row.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Scan;

/**
 * Reads Scan rows of the `scans` table.
 */
public final class ScanCursorFactory extends CursorModelFactory<Scan> {

    public ScanCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Scan createFrom(@NonNull final Cursor cursor) {
        // A missing or NULL data column gives a Scan holding null.
        return new Scan(CursorUtils.optString(cursor, "data"));
    }
}

/*
 * Builds an IxleTraConfiguration from the current row by handing the cursor to
 * IxleTraConfigContract.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import app.provider.IxleTraConfigContract;

/**
 * Reads IxleTraConfiguration rows of the `order_ahead_configurations` table.
 */
public final class IxleTraConfigurationCursorFactory extends CursorModelFactory<IxleTraConfiguration> {

    public IxleTraConfigurationCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected IxleTraConfiguration createFrom(@NonNull final Cursor cursor) {
        // Decoding is left entirely to the contract, so this class only binds the model type to
        // the shared from and fromList logic.
        return IxleTraConfigContract.fromCursor(cursor);
    }
}

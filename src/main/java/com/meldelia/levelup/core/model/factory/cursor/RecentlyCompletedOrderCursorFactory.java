/*
 * Builds a RecentlyCompletedOrder from the current row by handing the cursor to
 * RecentlyCompletedOrderContract.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import app.provider.RecentlyCompletedOrderContract;

/**
 * Reads RecentlyCompletedOrder rows of the `recently_completed_orders` table.
 */
public final class RecentlyCompletedOrderCursorFactory extends CursorModelFactory<RecentlyCompletedOrder> {

    public RecentlyCompletedOrderCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected RecentlyCompletedOrder createFrom(@NonNull final Cursor cursor) {
        // The contract owns the column names and conversions, so this class only supplies the
        // model type for the shared row iteration.
        return RecentlyCompletedOrderContract.fromCursor(cursor);
    }
}

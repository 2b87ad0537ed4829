/*
 * Builds an IxleTraCartItem from the current row by handing the cursor to
 * IxleTraCartItemsContract.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.provider.IxleTraCartItemsContract;

/**
 * Reads IxleTraCartItem rows of the `order_ahead_cart_items` table.
 */
public final class IxleTraCartItemCursorFactory extends CursorModelFactory<IxleTraCartItem> {

    public IxleTraCartItemCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected IxleTraCartItem createFrom(@NonNull final Cursor cursor) {
        // The column layout and decoding live in the contract, so schema changes belong there and
        // not here.
        return IxleTraCartItemsContract.fromCursor(cursor);
    }
}

package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the cursor factories: turns rows of a table of the app's content provider into
 * models.
 *
 * @param <T> the model type.
 */
public abstract class CursorModelFactory<T> {

    /**
     * The application context.
     */
    @NonNull
    protected final Context context;

    /**
     * @param context any context; its application context is kept.
     */
    protected CursorModelFactory(@NonNull final Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Reads one model: the cursor's current row, or its first row when it is not on a row.
     *
     * @param cursor a cursor with at least one row.
     * @return the model.
     * @throws IllegalArgumentException if the cursor has no row.
     */
    @NonNull
    public T from(@NonNull final Cursor cursor) {
        if ((cursor.isBeforeFirst() || cursor.isAfterLast()) && !cursor.moveToFirst()) {
            throw new IllegalArgumentException("The cursor has no rows");
        }
        return createFrom(cursor);
    }

    /**
     * Reads every row of the cursor, from the first.
     *
     * @param cursor the cursor.
     * @return the models, in row order.
     */
    @NonNull
    public List<T> fromList(@NonNull final Cursor cursor) {
        final List<T> models = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                models.add(createFrom(cursor));
            } while (cursor.moveToNext());
        }
        return models;
    }

    /**
     * @param cursor a cursor on a row.
     * @return the model of that row.
     */
    @NonNull
    protected abstract T createFrom(@NonNull Cursor cursor);
}

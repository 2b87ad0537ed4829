/*
 * Provides column readers for a cursor row, and each factory's createFrom calls them once per
 * column. Every reader looks up the column index by name and then converts the value. Get-style
 * readers use getColumnIndexOrThrow, so a missing column fails fast, while opt-style readers check
 * for index -1 and for SQL NULL first. Amounts and objects share two private decoders:
 * readMonetaryValue switches on the stored field type, and readSerializable turns a blob back into
 * a Java object.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Reads the columns of a cursor's current row by name. {@code get*} methods need the column to
 * exist; {@code opt*} methods give null when the column is missing or its value is null.
 * Amounts are stored as their number of cents; objects (maps, lists) as serialized blobs.
 */
public final class CursorUtils {

    /**
     * Holds only static methods, so instances are not allowed.
     */
    private CursorUtils() {
    }

    @Nullable
    public static String getString(@NonNull final Cursor cursor, @NonNull final String column) {
        // A missing column throws IllegalArgumentException; a present column whose value is NULL
        // can still yield null.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static String optString(@NonNull final Cursor cursor, @NonNull final String column) {
        // An index of -1 means the column is not in the projection, so the code checks for that
        // before it reads the value.
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static long getLong(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static Long optLongNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // The NULL check has to come first so that the boxed result stays null instead of turning
        // into a number.
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static int getInt(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static Integer optIntegerNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // Like optLongNullable, but reads an int.
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    public static double getDouble(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @return true when the column holds a non-zero number (booleans are stored as 1 and 0).
     */
    public static boolean getBoolean(@NonNull final Cursor cursor, @NonNull final String column) {
        // Example: a stored 1 or 2 gives true, and 0 gives false.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    @Nullable
    public static Boolean optBooleanNullable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // Gives a three-state value: null for a missing or NULL column, otherwise true or false by
        // the same non-zero rule as getBoolean.
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index) != 0;
    }

    /**
     * @return the amount in the column; zero when the value is null.
     */
    @NonNull
    public static MonetaryValue getMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        // A missing column throws, and a blob that holds neither a MonetaryValue nor a Number also
        // falls back to zero here.
        final MonetaryValue value = readMonetaryValue(cursor, cursor.getColumnIndexOrThrow(column));
        return value == null ? new MonetaryValue() : value;
    }

    @Nullable
    public static MonetaryValue optMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // Gives null both for a missing column and for a NULL or unrecognised value, because
        // readMonetaryValue returns null in those cases.
        return index < 0 ? null : readMonetaryValue(cursor, index);
    }

    /**
     * @return the object serialized in the column, or null when the value is null.
     * @throws IllegalStateException if the blob is not a serialized object.
     */
    @Nullable
    public static Serializable getSerializable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        // A missing column throws IllegalArgumentException before any decoding happens.
        return readSerializable(cursor, cursor.getColumnIndexOrThrow(column));
    }

    @Nullable
    public static Serializable optSerializable(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // A missing column gives null, and a present column is decoded in the same way as in
        // getSerializable.
        return index < 0 ? null : readSerializable(cursor, index);
    }

    @Nullable
    private static MonetaryValue readMonetaryValue(@NonNull final Cursor cursor, final int index) {
        // The decoding depends on the stored type: NULL gives null, a blob is deserialized, and
        // any other type is read as a long count of cents, so a stored integer 1250 becomes
        // MonetaryValue(1250).
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_BLOB: {
                // A blob can hold a serialized MonetaryValue, which is returned as it is, or a
                // boxed number such as a Long of 500, which becomes MonetaryValue(500); any other
                // object gives null.
                final Serializable object = readSerializable(cursor, index);
                if (object instanceof MonetaryValue) {
                    return (MonetaryValue) object;
                }
                return object instanceof Number
                        ? new MonetaryValue(((Number) object).longValue()) : null;
            }
            default:
                return new MonetaryValue(cursor.getLong(index));
        }
    }

    @Nullable
    private static Serializable readSerializable(@NonNull final Cursor cursor, final int index) {
        // A NULL value returns null before any bytes are read, so it never reaches the
        // deserializer.
        if (cursor.isNull(index)) {
            return null;
        }
        final byte[] bytes = cursor.getBlob(index);
        // The ObjectInputStream constructor reads the stream header, so bytes that are not a Java
        // serialization stream fail here with an IOException; try-with-resources closes the stream
        // on every path.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Serializable) in.readObject();
        } catch (final IOException | ClassNotFoundException | ClassCastException e) {
            throw new IllegalStateException("Column " + cursor.getColumnName(index)
                    + " does not hold a serialized object", e);
        }
    }
}

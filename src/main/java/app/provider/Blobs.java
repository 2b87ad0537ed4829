package app.provider;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Puts the values that have no column type of their own: objects as serialized blobs (which
 * CursorUtils.getSerializable reads back) and amounts as their number of cents.
 */
final class Blobs {

    private Blobs() {
    }

    /**
     * @param values the row.
     * @param column the blob column.
     * @param object the object; null stores null.
     */
    static void putSerializable(@NonNull final ContentValues values, @NonNull final String column,
            @Nullable final Serializable object) {
        if (object == null) {
            values.putNull(column);
            return;
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot serialize " + column, e);
        }
        values.put(column, bytes.toByteArray());
    }

    /**
     * @param values the row.
     * @param column the amount column.
     * @param amount the amount; null stores null.
     */
    static void putAmount(@NonNull final ContentValues values, @NonNull final String column,
            @Nullable final MonetaryValue amount) {
        if (amount == null) {
            values.putNull(column);
        } else {
            values.put(column, amount.getAmount());
        }
    }
}

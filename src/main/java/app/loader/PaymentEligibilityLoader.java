package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.provider.CachedContentContract;
import app.provider.PaymentTokenContract;

import java.util.Locale;

/**
 * {@link CursorLoader} for whether the payment token is eligible for payment.
 */
public final class PaymentEligibilityLoader extends CursorLoader {

    /**
     * Column name in the result {@link MatrixCursor} for whether or not the payment token is
     * eligible for payment.
     */
    public static final String ELIGIBLE_EXTRA_KEY = PaymentEligibilityLoader.class.getName()
            + ".payment_eligible";

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service}
     *        {@link Context}.
     */
    public PaymentEligibilityLoader(@NonNull final Context context) {
        // The base URI is the token URI; query adds a second lookup against the eligibility URI.
        super(context, PaymentTokenContract.getContentUri(context));
    }

    /**
     * Returns true only when the single column holds a non-null, non-zero value.
     */
    @NonNull
    @Override
    public Object parseCursor(@NonNull final Cursor c) {
        c.moveToFirst();
        return !c.isNull(0) && c.getInt(0) != 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull final ContentResolver resolver, @NonNull final Uri pUri,
            @Nullable final String[] pProjection, @Nullable final String where,
            @Nullable final String[] whereArgs, @Nullable final String sortOrder) {
        Cursor cursor = null;
        Cursor eligibilityCursor = null;
        try {
            // Only the row counts of both cursors are used, so the returned MatrixCursor keeps no
            // reference to them.
            cursor = resolver.query(pUri, pProjection, where, whereArgs, sortOrder);

            // The content_id is derived from the token URI together with its filter.
            eligibilityCursor = resolver.query(CachedContentContract.getContentUri(getContext()),
                    null,
                    String.format(Locale.US, "%s = ?", "content_id"),
                    new String[] {
                        CachedContentContract.getContentIdFromUri(pUri, where, whereArgs),
                    }, null);

            final MatrixCursor matrixCursor =
                    new MatrixCursor(new String[] { PaymentEligibilityLoader.ELIGIBLE_EXTRA_KEY });

            /*
             * A token means eligible; an eligibility entry without a token means ineligible;
             * neither leaves the result empty.
             */
            if (cursor.getCount() > 0) {
                // 1 marks eligible and 0 ineligible. With neither a token nor an eligibility
                // entry, the cursor has no row.
                matrixCursor.newRow().add(1);
            } else if (eligibilityCursor.getCount() > 0) {
                matrixCursor.newRow().add(0);
            }

            return matrixCursor;
        } finally {
            // The finally block closes both cursors even when the second query throws.
            if (cursor != null) {
                cursor.close();
            }
            if (eligibilityCursor != null) {
                eligibilityCursor.close();
            }
        }
    }

}

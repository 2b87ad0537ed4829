package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.PaymentToken;

/**
 * Defines constants and methods related to {@link com.meldelia.levelup.core.model.PaymentToken}s.
 */
public class PaymentTokenContract implements BaseColumns {

    /**
     * Lock for the lazy creation of sContentUri. Unlike the other contracts, this class is not
     * final.
     */
    public static final Object[] LOCK = new Object[0];

    public static volatile Uri sContentUri;

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked lazy init. Only the context of the first successful call is used.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("payment_tokens")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Helper for converting PaymentTokens to ContentValues, for ContentResolvers
     * operations.
     *
     * @param token the token to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the token
     */
    public static ContentValues toContentValues(final PaymentToken token) {
        // Four keys, matching the capacity. The token id goes into "id", not into _id.
        final ContentValues values = new ContentValues(4); // The number of fields in the
                                                               // ContentValues store.

        values.put("id", token.getId());
        // The column constants are compile-time constants, so using them before their declarations
        // below is fine.
        values.put(PaymentTokenContract.COLUMN_NAME_DATA, token.getData());
        values.put(PaymentTokenContract.COLUMN_NAME_ACTION, token.getAction());
        values.put(PaymentTokenContract.COLUMN_NAME_MESSAGE, token.getMessage());

        return values;
    }

    public static final String COLUMN_NAME_DATA = "data";
    public static final String COLUMN_NAME_ACTION = "action";
    public static final String COLUMN_NAME_MESSAGE = "message";
}

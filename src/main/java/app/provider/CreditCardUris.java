package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Uri and row values of the `credit_cards` table.
 */
public final class CreditCardUris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "credit_cards";

    private static volatile Uri sContentUri;

    private CreditCardUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `credit_cards` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (CreditCardUris.class) {
                uri = sContentUri;
                if (uri == null) {
                    uri = LevelUpContentProvider.getBaseUri(context).buildUpon()
                            .appendPath(TABLE).build();
                    sContentUri = uri;
                }
            }
        }
        return uri;
    }

    /**
     * @param card a card.
     * @return its row (without `_id`).
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final CreditCard card) {
        final ContentValues values = new ContentValues(10);
        values.put("bin", card.getBin());
        values.put("debit", card.isDebit());
        values.put("description", card.getDescription());
        values.put("expiration_month", card.getExpirationMonth());
        values.put("expiration_year", card.getExpirationYear());
        values.put("id", card.getId());
        values.put("last_4", card.getLast4());
        values.put("promoted", card.isPromoted());
        values.put("nickname", card.getNickname());
        values.put("type", card.getType());
        return values;
    }

    /**
     * @param promoted whether the card pays by default.
     * @return the values that set only that.
     */
    @NonNull
    public static ContentValues toContentValues(final boolean promoted) {
        final ContentValues values = new ContentValues(1);
        values.put("promoted", promoted);
        return values;
    }
}

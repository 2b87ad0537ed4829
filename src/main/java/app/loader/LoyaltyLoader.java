package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.cursor.LoyaltyCursorFactory;

import app.provider.LoyaltiesContract;

import java.util.Locale;

/**
 * A {@link LoyaltyLoader} loads a single {@link Loyalty} from a local source.
 */
public final class LoyaltyLoader extends CursorLoader {

    /**
     * Loads the loyalty for a given merchant.
     *
     * @param context
     *         The {@link Context} to use during the query.
     * @param merchantId
     *         The merchant ID to filter the loyalties on.
     */
    public LoyaltyLoader(@NonNull final Context context, final long merchantId) {
        // Filters on merchant_id with the id bound as a string; for example, merchant 5 gives the
        // argument "5". With no matching loyalty the result is null.
        super(context, LoyaltiesContract.getContentUri(context), null,
                String.format(Locale.US, "%s = ?", "merchant_id"),
                new String[] { Long.toString(merchantId) }, null);
    }

    @NonNull
    @Override
    public Loyalty parseCursor(@NonNull final Cursor cursor) {
        return new LoyaltyCursorFactory(getContext()).from(cursor);
    }
}

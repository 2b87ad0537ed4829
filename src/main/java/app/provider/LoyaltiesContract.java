package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;

import common.util.AnalyticsHelper;

/**
 * Uri and row conversion for the loyalties table.
 */
public final class LoyaltiesContract implements BaseColumns {

    /**
     * @param context {@link Context}.
     * @return the base path for the loyalties table.
     */
    @NonNull 
    public static Uri getContentUri(@NonNull final Context context) {
        {
            // Lock-free fast path; the locked block checks again so the Uri is built once.
            final Uri uri = sContentUri;
            if (null != uri) {
                return uri;
            }
        }

        synchronized (LOCK) {
            {
                final Uri uri = sContentUri;
                if (null != uri) {
                    return uri;
                }
            }
            final Uri.Builder builder = LevelUpContentProvider.getBaseUri(context).buildUpon();
            // Gives the provider base Uri plus /loyalties.
            builder.appendPath("loyalties");
            sContentUri = builder.build();
        }

        return sContentUri;
    }

    /**
     * Converts a {@link Loyalty} model to {@link ContentValues}.
     *
     * @param loyalty loyalty to convert.
     * @return {@link ContentValues ContentValues} with the given {@link Loyalty Loyalty}'s data.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Loyalty loyalty) {
        // Capacity 10 matches the ten columns put below.
        final ContentValues values = new ContentValues(10);

        values.put("loyalty_enabled", loyalty.isLoyaltyEnabled());
        AnalyticsHelper.putValue(values, "merchant_earn_amount",
                loyalty.getWillEarn());
        AnalyticsHelper.putValue(values, "merchant_spend_amount",
                loyalty.getShouldSpend());
        // Stored under merchant_id but taken from the merchant web service id.
        values.put("merchant_id",
                loyalty.getMerchantWebServiceId());
        values.put("orders_count", loyalty.getOrdersCount());
        AnalyticsHelper.putValue(values, "potential_credit_amount",
                loyalty.getPotentialCredit());
        values.put("progress_percentage",
                loyalty.getProgressPercentage());
        AnalyticsHelper.putValue(values, "savings_amount",
                loyalty.getSavings());
        AnalyticsHelper.putValue(values, "spend_remaining_amount",
                loyalty.getSpendRemaining());
        AnalyticsHelper.putValue(values, "total_volume_amount",
                loyalty.getTotalVolume());

        return values;
    }

    /**
     * Cached {@link Uri} of the loyalties table.
     */
    public static volatile Uri sContentUri;

    /**
     * Lock for initializing {@link #sContentUri}.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * Id for the {@link Loyalty} entity.
     */
    public static final String idColumn = BaseColumns._ID;
}

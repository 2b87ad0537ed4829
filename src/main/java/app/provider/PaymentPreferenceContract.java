package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.PaymentPreference;
import common.util.AnalyticsHelper;
/**
 * Defines constants and methods for {@link PaymentPreference PaymentPreferences}.
 */
public final class PaymentPreferenceContract implements BaseColumns {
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
        // Double-checked lazy init on the volatile field. Later calls return the cached Uri,
        // whatever context they pass.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("payment_preferences")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Helper for converting {@link PaymentPreference} to ContentValues, for ContentResolvers
     * operations.
     *
     * @param paymentPreference the payment preference to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the {@link PaymentPreference}
     */
    public static ContentValues toContentValues(final PaymentPreference paymentPreference) {
        final ContentValues values = new ContentValues(5); // The number of
        // fields in the
        // ContentValues
        // store.

        values.put(PaymentPreferenceContract._ID, 1); // There is only one row of payment
        // preferences. Its ID should be 1.
        values.put(PaymentPreferenceContract.COLUMN_NAME_FORCE_TWO_TOUCH_IN_STORE,
                paymentPreference.forceTwoTouchInStore());
        // Five keys in all, _id included, which fills the capacity given above.
        values.put(PaymentPreferenceContract.COLUMN_NAME_PRELOAD,
                paymentPreference.getPreload());
        // The column constants used here are compile-time constants declared below the method, so
        // their position in the file does not matter.
        AnalyticsHelper.putValue(values, PaymentPreferenceContract.COLUMN_NAME_PRELOAD_RELOAD_THRESHOLD_AMOUNT,
                paymentPreference.getPreloadReloadThresholdAmount());
        AnalyticsHelper.putValue(values, PaymentPreferenceContract.COLUMN_NAME_PRELOAD_VALUE_AMOUNT,
                paymentPreference.getPreloadValueAmount());

        return values;
    }

    /**
     * The name of the SQL column for whether two-touch payment in store is forced (column name is
     * "force_two_touch_in_store").
     */
    public static final String COLUMN_NAME_FORCE_TWO_TOUCH_IN_STORE = "force_two_touch_in_store";
    /**
     * The name of the SQL column for whether preload should be performed (column name is
     * "preload").
     */
    public static final String COLUMN_NAME_PRELOAD = "preload";
    /**
     * The name of the SQL column storing the preload reload threshold amount (column name
     * "preload_reload_threshold_amount").
     */
    public static final String COLUMN_NAME_PRELOAD_RELOAD_THRESHOLD_AMOUNT
            = "preload_reload_threshold_amount";

    /**
     * The name of the SQL column storing the preload value amount (column name
     * "preload_value_amount").
     */
    public static final String COLUMN_NAME_PRELOAD_VALUE_AMOUNT = "preload_value_amount";
}

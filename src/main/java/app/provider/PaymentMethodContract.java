package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import common.util.AnalyticsHelper;
/**
 * Defines constants and methods related to {@link AbstractPaymentMethod
 * payment methods}.
 */
public final class PaymentMethodContract implements BaseColumns {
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
        // Double-checked lazy init on the volatile field. Only the context of the call that builds
        // the Uri is used.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("payment_methods")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Helper for converting PaymentMethods to ContentValues, for ContentResolvers
     * operations.
     *
     * @param paymentMethod the payment method to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the PaymentMethod
     */
    public static ContentValues toContentValues(final AbstractPaymentMethod paymentMethod) {
        // NB: we do NOT set the ID column.
        final ContentValues values = new ContentValues(8);
        // No _id is set, so every insert adds a new row. The initial capacity is only a size hint.
        values.put("description", paymentMethod.getDescription());
        values.put("force_two_touch_in_store", paymentMethod.getForceTwoTouchInStore());
        AnalyticsHelper.putValue(values, "metadata", paymentMethod.getMetadata());
        values.put("monthly_billing_day", paymentMethod.getMonthlyBillingDay());
        AnalyticsHelper.putValue(values, "monthly_transaction_limit_amount",
                paymentMethod.getMonthlyTransactionLimitAmount());
        // Stored by enum name, so renaming a constant changes the stored text. A null preference
        // type throws NullPointerException here.
        values.put("payment_preference_type", paymentMethod.getPaymentPreferenceType().name());
        AnalyticsHelper.putValue(values, "preload_reload_threshold_amount",
                paymentMethod.getPreloadReloadThresholdAmount());
        AnalyticsHelper.putValue(values, "preload_value_amount", paymentMethod.getPreloadValueAmount());
        values.put("type", paymentMethod.getType());
        return values;
    }
}

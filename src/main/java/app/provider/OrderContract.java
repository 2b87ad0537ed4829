/*
 * Supplies the content URI of the orders table and turns an Order into ContentValues for
 * ContentResolver writes. getContentUri builds the URI from the LevelUpContentProvider base URI
 * plus the "orders" path, then caches it in sContentUri using double-checked locking on LOCK.
 * toContentValues fills 27 columns and leaves out the id column; amount fields go through
 * AnalyticsHelper.putValue, and the other fields are put directly.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.Order;
import common.util.AnalyticsHelper;
/**
 * Defines constants related to Order.
 */
public final class OrderContract implements BaseColumns {
    /**
     * Monitor that guards the first build of sContentUri; the zero-length array is used only for
     * its lock.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * Cached URI, null until the first call; volatile so a thread that reads it as non-null
     * outside the lock sees the fully built Uri.
     */
    public static volatile Uri sContentUri;

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Copying the field into a local limits the fast path to one volatile read once the URI is
        // cached.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                // Re-read under the lock, because another thread may have built the URI between
                // the first check and taking LOCK; this keeps the build to a single run.
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("orders")
                            .build();
                    // The context passed on the first call fixes the cached URI; later calls
                    // ignore their context.
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }



    /**
     * Helper for converting Orders to ContentValues, for ContentResolvers
     * operations.
     *
     * @param order the order to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the Order
     */
    public static ContentValues toContentValues(final Order order) {
        // Do NOT put the id column.
        final ContentValues values = new ContentValues(27);

        // Amount fields are written through AnalyticsHelper.putValue rather than
        // ContentValues.put.
        AnalyticsHelper.putValue(values, "balance_amount", order.getBalanceAmount());
        values.put("bundle_closed_at", order.getBundleClosedAt());
        values.put("bundle_descriptor", order.getBundleDescriptor());
        AnalyticsHelper.putValue(values, "contribution_amount", order.getContributionAmount());
        values.put("contribution_target_name", order.getContributionTargetName());
        values.put("created_at", order.getCreatedAt());
        AnalyticsHelper.putValue(values, "credit_applied_amount", order.getCreditAppliedAmount());
        AnalyticsHelper.putValue(values, "credit_earned_amount", order.getCreditEarnedAmount());
        AnalyticsHelper.putValue(values, "display_balance_amount", order.getDisplayBalanceAmount());
        values.put("location_extended_address", order.getLocationExtendedAddress());
        values.put("location_locality", order.getLocationLocality());
        values.put("location_name", order.getLocationName());
        values.put("location_postal_code", order.getLocationPostalCode());
        values.put("location_region", order.getLocationRegion());
        values.put("location_street_address", order.getLocationStreetAddress());
        // Web service ids are stored under the location_id and merchant_id columns.
        values.put("location_id", order.getLocationWebServiceId());
        values.put("merchant_id", order.getMerchantWebServiceId());
        values.put("merchant_name", order.getMerchantName());
        values.put("receipt_image_url", order.getReceiptImageUrl());
        values.put("refunded_at", order.getRefundedAt());
        AnalyticsHelper.putValue(values, "requested_spend_amount", order.getRequestedSpendAmount());
        AnalyticsHelper.putValue(values, "requested_total_amount", order.getRequestedTotalAmount());
        AnalyticsHelper.putValue(values, "spend_amount", order.getSpendAmount());
        AnalyticsHelper.putValue(values, "tip_amount", order.getTipAmount());
        AnalyticsHelper.putValue(values, "total_amount", order.getTotalAmount());
        values.put("transacted_at", order.getTransactedAt());
        values.put("uuid", order.getUuid());

        // The map holds one entry per put above, 27 in all, matching the initial capacity.
        return values;
    }
}

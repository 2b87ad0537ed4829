package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;
import base.sql.SqlTableFactory;

/**
 * Constant string values for the RecentlyCompletedOrders database table.
 */
public final class RecentlyCompletedOrderContract implements BaseColumns {

    /**
     * Cached content URI. It is volatile, so a non-null read sees the fully built Uri.
     */
    public static volatile Uri sContentUri;

    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_ORDER_NUMBER = "order_number";
    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_ORDER_URL = "order_url";
    /**
     * (INTEGER)
     */
    public static final String COLUMN_NAME_READY_TIME = "ready_time";
    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_MERCHANT_NAME = "merchant_name";
    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_LOCATION_TITLE = "location_title";
    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_LOCATION_SUBTITLE = "location_subtitle";

    /**
     * (TEXT)
     */
    public static final String COLUMN_NAME_COMMENTS_FEEDBACK = "comment_feedback";
    /**
     * (BOOLEAN)
     */
    public static final String COLUMN_NAME_ON_TIME_FEEDBACK = "on_time_feedback";
    /**
     * (INTEGER)
     */
    public static final String COLUMN_NAME_RATING_FEEDBACK = "rating_feedback";
    /**
     * (BOOLEAN)
     */
    public static final String COLUMN_NAME_FEEDBACK_SUBMITTED = "feedback_submitted";

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked lazy init that locks on the class object, since this contract has no LOCK
        // field. The context is used only on the first call.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (RecentlyCompletedOrderContract.class) {
                // Re-read under the lock, so threads that race past the first check build the Uri
                // only once.
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("recently_completed_orders")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Gets the column name this table uses for {@link BaseColumns#_ID}.
     */
    public static String getIdColumn() {
        return _ID;
    }

    /**
     * Get the builder describing the table for this information.
     *
     * @return the builder describing the table for this information
     */
    public static CreateTableBuilder buildSchema() {
        // A single row is expected, because toContentValues always writes _id 1.
        final CreateTableBuilder table =
                SqlTableFactory.create("recently_completed_orders",
                        RecentlyCompletedOrderContract._ID
                );

        // The columns added with 2 are the ones fromCursor reads with getString, getLong and
        // getBoolean. The three feedback columns added with 0 are read with the optional getters.
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_ORDER_NUMBER,
                CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_ORDER_URL,
                CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_READY_TIME,
                CreateTableBuilder.ColumnType.INTEGER, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_MERCHANT_NAME,
                CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_LOCATION_TITLE,
                CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_LOCATION_SUBTITLE,
                CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_COMMENTS_FEEDBACK,
                CreateTableBuilder.ColumnType.TEXT, 0);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_ON_TIME_FEEDBACK,
                CreateTableBuilder.ColumnType.BOOLEAN, 0);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_RATING_FEEDBACK,
                CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn(RecentlyCompletedOrderContract.COLUMN_NAME_FEEDBACK_SUBMITTED,
                CreateTableBuilder.ColumnType.BOOLEAN, 2);

        return table;
    }

    /**
     * Convert from a {@code Cursor} to a {@link RecentlyCompletedOrder}.
     *
     * @param cursor {@link Cursor} to extract data from.
     *
     * @return {@link RecentlyCompletedOrder} constructed from the cursor.
     */
    public static RecentlyCompletedOrder fromCursor(final Cursor cursor) {
        // Arguments are positional and must follow the order of the RecentlyCompletedOrder
        // constructor. The comment, on-time and rating feedback are read with the nullable
        // getters, while feedback_submitted is always read as a plain boolean.
        return new RecentlyCompletedOrder(
                CursorUtils.getString(cursor, COLUMN_NAME_ORDER_NUMBER),
                CursorUtils.getString(cursor, COLUMN_NAME_ORDER_URL),
                CursorUtils.getLong(cursor, COLUMN_NAME_READY_TIME),
                CursorUtils.getString(cursor, COLUMN_NAME_MERCHANT_NAME),
                CursorUtils.getString(cursor, COLUMN_NAME_LOCATION_TITLE),
                CursorUtils.getString(cursor, COLUMN_NAME_LOCATION_SUBTITLE),
                CursorUtils.optString(cursor, COLUMN_NAME_COMMENTS_FEEDBACK),
                CursorUtils.optBooleanNullable(cursor, COLUMN_NAME_ON_TIME_FEEDBACK),
                CursorUtils.optIntegerNullable(cursor, COLUMN_NAME_RATING_FEEDBACK),
                CursorUtils.getBoolean(cursor, COLUMN_NAME_FEEDBACK_SUBMITTED));
    }

    /**
     * Helper for converting {@link RecentlyCompletedOrder}s to ContentValues, for {@code
     * ContentResolver} operations.
     *
     * @param order {@link RecentlyCompletedOrder} to convert into {@code ContentValues}.
     *
     * @return {@link ContentValues} representation of {@code order}.
     */
    public static ContentValues toContentValues(final RecentlyCompletedOrder order) {

        final ContentValues values = new ContentValues(8); // The number of fields in the
                                                               // ContentValues store.

        values.put(RecentlyCompletedOrderContract._ID, 1); // There is only one instance of the
                                                               // recently completed order. Its ID
                                                               // should be 1.
        values.put(COLUMN_NAME_ORDER_NUMBER, order.getOrderNumber());
        values.put(COLUMN_NAME_ORDER_URL, order.getOrderUrl());
        values.put(COLUMN_NAME_READY_TIME, order.getReadyTime());
        values.put(COLUMN_NAME_MERCHANT_NAME, order.getMerchantName());
        values.put(COLUMN_NAME_LOCATION_TITLE, order.getLocationTitle());
        values.put(COLUMN_NAME_LOCATION_SUBTITLE, order.getLocationSubtitle());
        values.put(COLUMN_NAME_COMMENTS_FEEDBACK, order.getCommentsFeedback());
        // A null on-time or rating value is stored as SQL NULL, which the nullable reads in
        // fromCursor accept.
        values.put(COLUMN_NAME_ON_TIME_FEEDBACK, order.onTimeFeedback());
        values.put(COLUMN_NAME_RATING_FEEDBACK, order.getRatingsFeedback());
        // fromCursor reads feedback_submitted with getBoolean rather than an optional getter.
        values.put(COLUMN_NAME_FEEDBACK_SUBMITTED, order.feedbackSubmitted());

        return values;
    }
}

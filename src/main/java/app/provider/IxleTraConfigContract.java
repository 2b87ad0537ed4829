package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import app.R;
import base.sql.SqlTableFactory;
import common.util.AnalyticsHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Defines constants and methods related to the order-ahead configuration.
 */
public final class IxleTraConfigContract implements BaseColumns {
    /**
     * Monitor for the lazy creation of sContentUri. The empty array serves only as a lock object
     * and holds no data.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * Cached content URI. It is volatile, so a thread that reads it as non-null also sees the
     * fully built Uri. Only getContentUri writes it, and only while holding LOCK.
     */
    public static volatile Uri sContentUri;

    /**
     * Get the _id column name.
     *
     * @return _id column name, same as {@link BaseColumns#_ID}.
     */
    public static String getIdColumn() {
        return _ID;
    }

    /**
     * Builds a {@code CreateTableBuilder} for the order-ahead configuration table.
     * @return the builder describing the order-ahead configuration table.
     */
    public static CreateTableBuilder buildSchema() {
        // The table holds a single configuration row, because IxleTraConfigValuesBuilder always
        // writes _id 1.
        final CreateTableBuilder table = SqlTableFactory.create("order_ahead_configurations",
                BaseColumns._ID);

        table.addColumn("cart_location_id", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("delivery_address_id", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("displayed_upsell_ids", CreateTableBuilder.ColumnType.BLOB, 0);
        // The columns added with 2 (fulfillment_type, tip_accepted, tip_percent) are the ones
        // fromCursor reads with getString, getBoolean and getInt. The columns added with 0 are
        // read with the opt getters.
        table.addColumn("fulfillment_type", CreateTableBuilder.ColumnType.TEXT, 2);
        table.addColumn("last_cart_add_at", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("last_delivery_address_id", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("last_pickup_location_id", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("menu_url", CreateTableBuilder.ColumnType.TEXT, 0);
        table.addColumn("order_completion_url", CreateTableBuilder.ColumnType.TEXT, 0);
        table.addColumn("selected_ready_time", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("time_zone", CreateTableBuilder.ColumnType.TEXT, 0);
        table.addColumn("tip_dollars", CreateTableBuilder.ColumnType.INTEGER, 0);
        table.addColumn("tip_accepted", CreateTableBuilder.ColumnType.BOOLEAN, 2);
        table.addColumn("tip_percent", CreateTableBuilder.ColumnType.INTEGER, 2);
        table.addColumn("special_instructions", CreateTableBuilder.ColumnType.TEXT, 0);

        return table;
    }

    /**
     * Construct an {@link IxleTraConfiguration} from a {@link Cursor}.
     *
     * @param c Cursor to extract data from.
     * @return Configuration object constructed from the cursor.
     */
    public static IxleTraConfiguration fromCursor(final Cursor c) {

        // Arguments are positional and must follow the IxleTraConfiguration constructor, which
        // takes special_instructions before time_zone rather than in schema order. valueOf throws
        // if the stored fulfillment type is not the name of a current constant, so renaming a
        // FulfillmentType constant breaks rows already written by setFulfillmentType. The cast of
        // the upsell list is unchecked.
        return new IxleTraConfiguration(
                CursorUtils.optLongNullable(c, "cart_location_id"),
                CursorUtils.optLongNullable(c, "delivery_address_id"),
                (List<Long>) CursorUtils.optSerializable(c, "displayed_upsell_ids"),
                OrderConveyance.FulfillmentType.valueOf(CursorUtils.getString(c, "fulfillment_type")),
                CursorUtils.optLongNullable(c, "last_cart_add_at"),
                CursorUtils.optLongNullable(c, "last_delivery_address_id"),
                CursorUtils.optLongNullable(c, "last_pickup_location_id"),
                CursorUtils.optString(c, "menu_url"),
                CursorUtils.optString(c, "order_completion_url"),
                CursorUtils.optLongNullable(c, "selected_ready_time"),
                CursorUtils.optString(c, "special_instructions"),
                CursorUtils.optString(c, "time_zone"),
                CursorUtils.getBoolean(c, "tip_accepted"),
                CursorUtils.optMonetaryValue(c, "tip_dollars"),
                CursorUtils.getInt(c, "tip_percent"));
    }

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked lazy init. The volatile field is read once into a local, so the common
        // path returns without locking. The context is used only on the call that builds the Uri;
        // later calls ignore it.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                // Re-read under the lock, so two threads that both passed the first check build
                // the Uri only once.
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                        .getBaseUri(context).buildUpon()
                        .appendPath("order_ahead_configurations")
                        .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Get the default configuration.
     *
     * @param context {@code Context} to be used to get resources.
     * @return The default configuration instance.
     */
    public static IxleTraConfiguration getDefaultConfiguration(final Context context) {
        // Start with no displayed upsells.
        return new IxleTraConfiguration(
                null,
                null,
                Collections.<Long>emptyList(),
                OrderConveyance.FulfillmentType.PICKUP,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                context.getResources().getInteger(
                        R.integer.levelup_order_ahead_default_tip_percent));
    }

    /**
     * Helper for converting an order-ahead configuration to ContentValues, for ContentResolvers
     * operations.
     *
     * @param order the configuration to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the configuration
     */
    public static ContentValues toContentValues(final IxleTraConfiguration order) {


        // Every value goes into one ContentValues that already carries _id 1, so the result always
        // targets the single row.
        final IxleTraConfigValuesBuilder builder =
                new IxleTraConfigValuesBuilder()
                        .setCartLocationId(order.getCartLocationId())
                        .setDeliveryAddressId(order.getDeliveryAddressId());

        // A null upsell list is stored as an empty list. Either way the list is copied into a new
        // ArrayList, so the stored value is always an ArrayList, which fromCursor casts back to
        // List<Long>.
        final List<Long> ids = order.getDisplayedUpsellIds();
        final List<Long> nonNullIds;
        if (ids == null) {
            nonNullIds = Collections.emptyList();
        } else {
            nonNullIds = ids;
        }
        AnalyticsHelper.putValue(builder.mContentValues, "displayed_upsell_ids",
                new ArrayList<>(nonNullIds));

        builder.setFulfillmentType(order.getFulfillmentType())
                .setLastCartAddAt(order.getLastCartAddAt())
                .setLastDeliveryAddressId(order.getLastDeliveryAddressId())
                .setLastPickupLocationId(order.getLastPickupLocationId())
                .setMenuUrl(order.getMenuUrl());
        // order_completion_url and time_zone have no builder setters, so they are written straight
        // into mContentValues.
        builder.mContentValues.put("order_completion_url", order.getOrderCompletionUrl());
        builder.setSelectedReadyTime(order.getSelectedReadyTime())
                .setSpecialInstructions(order.getSpecialInstructions());
        builder.mContentValues.put("time_zone", order.getTimeZone());
        builder.setTipAccepted(order.getTipAccepted())
                .setTipDollars(order.getTipDollars())
                .setTipPercent(order.getTipPercent());

        return builder.mContentValues;
    }

    /**
     * Builder that fills the content values of the single order-ahead configuration row.
     */
    public static class IxleTraConfigValuesBuilder {
        /**
         * Public so that toContentValues can add columns that have no setter. The builder and the
         * ContentValues it returns are the same object, so calling a setter later also changes a
         * map that was already returned.
         */
        public final ContentValues mContentValues = new ContentValues();

        /**
         * Default constructor that builds an instance of this builder.
         */
        public IxleTraConfigValuesBuilder() {
            // Put 1 as _id to keep the table just one row.
            mContentValues.put("_id", 1);
        }

        /**
         * Sets the cart location id.
         *
         * @param locationId Location id.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setCartLocationId(final Long locationId) {
            // A null id is put as SQL NULL rather than left out, so an update with these values
            // clears the column.
            mContentValues.put("cart_location_id", locationId);
            return this;
        }
        /**
         * Sets the delivery address id.
         *
         * @param deliveryAddressId Delivery address id.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setDeliveryAddressId(
                final Long deliveryAddressId) {
            mContentValues.put("delivery_address_id", deliveryAddressId);
            return this;
        }

        /**
         * Sets the time of the last cart addition.
         *
         * @param ts Last cart add timestamp.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setLastCartAddAt(final Long ts) {
            mContentValues.put("last_cart_add_at", ts);
            return this;
        }

        /**
         * Sets the last delivery address id.
         *
         * @param deliveryAddressId Delivery address id.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setLastDeliveryAddressId(
                final Long deliveryAddressId) {
            mContentValues.put("last_delivery_address_id", deliveryAddressId);
            return this;
        }

        /**
         * Sets the last pickup location id.
         *
         * @param locationId Location id.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setLastPickupLocationId(final Long locationId) {
            mContentValues.put("last_pickup_location_id", locationId);
            return this;
        }

        /**
         * Set selected ready time.
         *
         * @param readyTime Ready time.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setSelectedReadyTime(final Long readyTime) {

            mContentValues.put("selected_ready_time", readyTime);
            return this;
        }

        /**
         * Sets the fulfillment type.
         * @param fulfillmentType  the value.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setFulfillmentType(
            final OrderConveyance.FulfillmentType fulfillmentType) {
            // Stored by enum name and read back with valueOf in fromCursor. A null type throws
            // NullPointerException here.
            mContentValues.put("fulfillment_type", fulfillmentType.name());
            return this;
        }

        /**
         * Sets the special instructions.
         *
         * @param instructions Special instructions.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setSpecialInstructions(final String instructions) {
            mContentValues.put("special_instructions", instructions);
            return this;
        }

        /**
         * Sets the menu URL.
         *
         * @param menuUrl Menu URL.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setMenuUrl(final String menuUrl) {
            mContentValues.put("menu_url", menuUrl);
            return this;
        }

        /**
         * Sets tip accepted flag.
         *
         * @param accepted Tip accepted flag.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setTipAccepted(final boolean accepted) {
            // The parameter is a primitive, so the column always gets true or false.
            mContentValues.put("tip_accepted", accepted);
            return this;
        }

        /**
         * Sets tip dollars.
         *
         * @param dollars Tip dollars.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setTipDollars(final MonetaryValue dollars) {
            // Uses AnalyticsHelper.putValue because ContentValues has no put overload for
            // MonetaryValue.
            AnalyticsHelper.putValue(mContentValues, "tip_dollars", dollars);
            return this;
        }

        /**
         * Sets tip percent.
         *
         * @param percent Tip percent.
         *
         * @return The builder.
         */
        public IxleTraConfigValuesBuilder setTipPercent(final int percent) {
            // The parameter is a primitive int, so tip_percent is never null, which matches the
            // getInt read in fromCursor.
            mContentValues.put("tip_percent", percent);
            return this;
        }

    }
}

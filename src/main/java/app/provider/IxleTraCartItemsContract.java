package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import java.util.Map;

import base.sql.SqlTableFactory;
import common.util.AnalyticsHelper;

/**
 * Table definition, Uri and row conversion for order-ahead cart items.
 */
public final class IxleTraCartItemsContract implements BaseColumns {

    /**
     * Creates a table definition for {@link IxleTraCartItem} model.
     *
     * @return {@link CreateTableBuilder} instance.
     */
    @NonNull
    public static CreateTableBuilder buildTableDefinition() {
        // Keep this column list in step with toContentValues and fromCursor. The three columns
        // given 0 are the ones fromCursor reads with opt readers.
        CreateTableBuilder definition =
                SqlTableFactory.createTable("order_ahead_cart_items", BaseColumns._ID);

        definition.addColumn("amount", CreateTableBuilder.ColumnType.INTEGER, 2);
        definition.addColumn("description", CreateTableBuilder.ColumnType.TEXT, 2);
        definition.addColumn("menu_item_id", CreateTableBuilder.ColumnType.INTEGER, 2);
        definition.addColumn("name", CreateTableBuilder.ColumnType.TEXT, 2);
        definition.addColumn("option_ids_to_quantities", CreateTableBuilder.ColumnType.BLOB, 2);
        definition.addColumn("quantity", CreateTableBuilder.ColumnType.INTEGER, 2);
        definition.addColumn("recipient_name", CreateTableBuilder.ColumnType.TEXT, 0);
        definition.addColumn("special_instructions", CreateTableBuilder.ColumnType.TEXT, 0);
        definition.addColumn("upsell_id", CreateTableBuilder.ColumnType.INTEGER, 0);

        return definition;
    }

    /**
     * Gets the {@link android.net.Uri} to use to reference cart items.
     *
     * @param context {@link android.content.Context} to use.
     *
     * @return the {@link android.net.Uri} to use to reference cart items.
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
            // Gives the provider base Uri plus /order_ahead_cart_items.
            builder.appendPath("order_ahead_cart_items");
            sContentUri = builder.build();
        }

        return sContentUri;
    }

    /**
     * Converts a {@link IxleTraCartItem} model to {@link android.content.ContentValues}.
     *
     * @param ixleTraCartItem cart item to convert.
     *
     * @return {@link android.content.ContentValues} with the given {@link IxleTraCartItem}'s data.
     */
    public static ContentValues toContentValues(@NonNull final IxleTraCartItem ixleTraCartItem) {
        final ContentValues values = new ContentValues(7);
        // No _id is put, so the row id comes from the insert and fromCursor reads it back.
        AnalyticsHelper.putValue(values, "amount", ixleTraCartItem.getAmount());
        values.put("description", ixleTraCartItem.getDescription());
        values.put("menu_item_id", ixleTraCartItem.getMenuItemId());
        values.put("name", ixleTraCartItem.getName());
        AnalyticsHelper.putValue(values, "option_ids_to_quantities",
                ixleTraCartItem.getOptionIdsToQuantities());
        values.put("quantity", ixleTraCartItem.getQuantity());
        values.put("recipient_name", ixleTraCartItem.getRecipientName());
        values.put("special_instructions", ixleTraCartItem.getSpecialInstructions());
        values.put("upsell_id", ixleTraCartItem.getUpsellId());
        return values;
    }

    /**
     * Converts a {@link android.database.Cursor} to an {@link IxleTraCartItem} model.
     *
     * @param cursor {@link android.database.Cursor} to use, positioned at the item to read.
     *
     * @return a {@link IxleTraCartItem} with the data for the item at the {@link android.database.Cursor}'s current position.
     */
    public static IxleTraCartItem fromCursor(@NonNull final Cursor cursor) {
        // Reads the current row, so the cursor must already be positioned.
        // option_ids_to_quantities is read as a serialized object and cast to a raw Map, so it
        // must have been stored by toContentValues.
        return new IxleTraCartItem(
                CursorUtils.getMonetaryValue(cursor, "amount"),
                CursorUtils.getString(cursor, "description"),
                CursorUtils.getLong(cursor, BaseColumns._ID),
                CursorUtils.getLong(cursor, "menu_item_id"),
                CursorUtils.getString(cursor, "name"),
                (Map) CursorUtils.getSerializable(cursor, "option_ids_to_quantities"),
                CursorUtils.getInt(cursor, "quantity"),
                CursorUtils.optString(cursor, "recipient_name"),
                CursorUtils.optString(cursor, "special_instructions"),
                CursorUtils.optLongNullable(cursor, "upsell_id")
        );
    }

    /**
     * Lock for initializing {@link #sContentUri}.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * {@link android.net.Uri} to use to reference cart items.
     */
    public static volatile Uri sContentUri;
}

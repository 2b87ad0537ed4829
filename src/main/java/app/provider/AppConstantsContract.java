package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.AppConstants;
import common.util.AnalyticsHelper;
/**
 * Defines constants related to app constants.
 */
public final class AppConstantsContract implements BaseColumns {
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
        // Double-checked lazy init. The volatile field is read once, so the common path takes no
        // lock.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("app_constants")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Helper for converting AppConstants to ContentValues, for ContentResolvers
     * operations.
     *
     * @param constants the app constants to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the AppConstants
     */
    public static ContentValues toContentValues(final AppConstants constants) {
        // Do NOT put the _id column.
        final ContentValues values = new ContentValues(11);

        // The model's own id goes into the "id" column further down, which is separate from _id.
        // _id is left for the table to assign.
        values.put("allow_multiple_credit_cards", constants.allowMultipleCreditCards());
        values.put("android_deeplink_prefix", constants.getAndroidDeeplinkPrefix());
        AnalyticsHelper.putValue(values, "custom_attributes", constants.getCustomAttributes());
        values.put("description", constants.getDescription());
        // getDisplayMerchantIds is stored under merchant_ids, so readers must use that column
        // name.
        AnalyticsHelper.putValue(values, "merchant_ids", constants.getDisplayMerchantIds());
        values.put("id", constants.getId());
        values.put("image_url", constants.getImageUrl());
        values.put("ios_deeplink_prefix", constants.getIosDeeplinkPrefix());
        values.put("menu_url", constants.getMenuUrl());
        values.put("name", constants.getName());
        values.put("online_order_url", constants.getOnlineOrderUrl());
        values.put("windows_deeplink_prefix", constants.getWindowsDeeplinkPrefix());

        return values;
    }
}

package app.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Reward;
import common.util.AnalyticsHelper;
import java.util.ArrayList;

/**
 * Defines constants and methods related to {@link Reward rewards}.
 */
public final class RewardContract implements BaseColumns {
    /**
     * Lock object for the lazy creation of sContentUri.
     */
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
        // Double-checked lazy init on the volatile field. The context is used only while the Uri
        // is still unbuilt.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("rewards")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Builds a list of {@link ContentProviderOperation operations} to insert the given object
     * into the database.
     *
     * @param context to get the content URI.
     * @param object to insert.
     *
     * @return operations to insert the given object.
     */
    public static ArrayList<ContentProviderOperation> buildInsertOperations(
            final Context context, final Reward object) {
        // A list is returned even for a single insert, so callers can combine it with other
        // operations in one batch, for example through ContentResolver.applyBatch.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation
                .newInsert(getContentUri(context))
                .withValues(toContentValues(object))
                .build());
        return operations;
    }

    /**
     * Helper for converting reward objects to ContentValues, for ContentResolvers operations.
     *
     * @param reward the reward to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the given reward.
     */
    public static ContentValues toContentValues(final Reward reward) {
        // NB: we do NOT set the _id column.
        final ContentValues values = new ContentValues(16); // Number of columns on the ContentValues

        // _id is left to the table, and the reward's own id goes into the "id" column. All 16 keys
        // match the capacity. Because tags are joined with commas, a tag containing a comma cannot
        // be split back out, and an empty tag list is stored as an empty string.
        values.put(COLUMN_NAME_CREATED_AT, reward.getCreatedAt());
        AnalyticsHelper.putValue(values, COLUMN_NAME_CUSTOM_ATTRIBUTES, reward.getCustomAttributes());
        values.put(COLUMN_NAME_DESCRIPTION, reward.getDescription());
        values.put(COLUMN_NAME_EXPIRES_AT, reward.getExpiresAt());
        // The column constants below are compile-time constants, so declaring them after this
        // method is fine. The package-private ones are visible only inside app.provider.
        values.put(COLUMN_NAME_ID, reward.getId());
        values.put(COLUMN_NAME_IS_PAUSABLE, reward.isPausable());
        values.put(COLUMN_NAME_IS_PAUSED, reward.isPaused());
        values.put(COLUMN_NAME_SOURCE_CAMPAIGN_ID, reward.getSourceCampaignId());
        // Tags are stored comma-separated.
        values.put(COLUMN_NAME_TAGS, TextUtils.join(",", reward.getTags()));
        values.put(COLUMN_NAME_TITLE, reward.getTitle());
        values.put(COLUMN_NAME_IS_TRANSFERABLE, reward.isTransferable());
        values.put(COLUMN_NAME_TRANSFER_REQUIRED, reward.isTransferRequired());
        values.put(COLUMN_NAME_IS_USABLE, reward.isUsable());
        values.put(COLUMN_NAME_USABLE_AS_CREDIT, reward.isUsableAsCredit());
        values.put(COLUMN_NAME_IS_USABLE_NOW, reward.isUsableNow());
        // The amount and the custom attributes go through putValue instead of put.
        AnalyticsHelper.putValue(values, COLUMN_NAME_VALUE_REMAINING_AMOUNT,
                reward.getValueRemainingAmount());

        return values;
    }

    /**
     * The column name used to store the date and time a reward was created at (column name
     * "created_at").
     */
    public static final String COLUMN_NAME_CREATED_AT = "created_at";

    /**
     * The column name used to store the custom attributes supplied for the reward (column name is
     * "custom_attributes").
     */
    static final String COLUMN_NAME_CUSTOM_ATTRIBUTES = "custom_attributes";

    /**
     * The column name used to store the description for the reward (column name is "description").
     */
    public static final String COLUMN_NAME_DESCRIPTION = "description";

    /**
     * The column name used to store the date and time a reward expires at (column name
     * "expires_at").
     */
    public static final String COLUMN_NAME_EXPIRES_AT = "expires_at";

    /**
     * The column name used to store the reward's ID (column name is "id").
     */
    static final String COLUMN_NAME_ID = "id";

    /**
     * The column name used to store whether the reward can be paused (column name is
     * "pausable").
     */
    static final String COLUMN_NAME_IS_PAUSABLE = "pausable";

    /**
     * The column name used to store whether a given reward has been paused (column name is
     * "paused").
     */
    static final String COLUMN_NAME_IS_PAUSED = "paused";

    /**
     * The column name used to store the ID of the campaign from which the reward was
     * sourced (column name "source_campaign_id").
     */
    static final String COLUMN_NAME_SOURCE_CAMPAIGN_ID = "source_campaign_id";

    /**
     * The column name used to store the tags for a given reward (column name "tags").
     */
    static final String COLUMN_NAME_TAGS = "tags";

    /**
     * The column name used to store the title for the reward (column name is
     * "title").
     */
    public static final String COLUMN_NAME_TITLE = "title";

    /**
     * The column name used to store whether a given reward can be transferred (column name is
     * "transferable").
     */
    static final String COLUMN_NAME_IS_TRANSFERABLE = "transferable";

    /**
     * The column name used to store whether a given reward must be transferred (column
     * name is "transfer_required").
     */
    static final String COLUMN_NAME_TRANSFER_REQUIRED = "transfer_required";

    /**
     * The column name used to store whether a given reward can be used (column name
     * "usable").
     */
    static final String COLUMN_NAME_IS_USABLE = "usable";

    /**
     * The column name used to store whether a given reward can be used as credit (column name is
     * "usable_as_credit").
     */
    public static final String COLUMN_NAME_USABLE_AS_CREDIT = "usable_as_credit";

    /**
     * The column name used to store whether a given reward is currently usable (column name "usable_now").
     */
    public static final String COLUMN_NAME_IS_USABLE_NOW = "usable_now";

    /**
     * The column name used to store the remaining value for a reward (column name
     * "value_remaining_amount").
     */
    static final String COLUMN_NAME_VALUE_REMAINING_AMOUNT = "value_remaining_amount";

}

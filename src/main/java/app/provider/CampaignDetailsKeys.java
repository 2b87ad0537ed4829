package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

/**
 * Uri, row id column and row values of the `campaign_details` table: the JSON of each representation of a campaign, by campaign and representation key.
 */
public final class CampaignDetailsKeys implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "campaign_details";

    private static volatile Uri sContentUri;

    private CampaignDetailsKeys() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `campaign_details` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (CampaignDetailsKeys.class) {
                uri = sContentUri;
                if (uri == null) {
                    uri = LevelUpContentProvider.getBaseUri(context).buildUpon()
                            .appendPath(TABLE).build();
                    sContentUri = uri;
                }
            }
        }
        return uri;
    }

    /**
     * The row id column of the table.
     */
    public static final String ID_COLUMN = _ID;

    /**
     * @param details the representation's JSON (the API's response body).
     * @param campaignId the campaign.
     * @param representationType the representation's key, e.g. "spend_based_loyalty_v1".
     * @return the row.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final String details,
            final long campaignId, @NonNull final String representationType) {
        final ContentValues values = new ContentValues(3);
        values.put("campaign_id", campaignId);
        values.put("representation_type", representationType);
        values.put("details", details);
        return values;
    }
}

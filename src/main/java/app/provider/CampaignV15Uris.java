/*
 * Gives the `campaigns_v15` table's content Uri and maps a CampaignV15 model to its row. The Uri
 * is built once from the provider's base Uri plus the table name, then cached for every caller.
 * The mapping matches the `campaigns` table's except for two columns, "campaign_type" and "steps",
 * so the two tables must be changed separately.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;

/**
 * Uri and row values of the `campaigns_v15` table (campaigns in the API's v15 form).
 */
public final class CampaignV15Uris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "campaigns_v15";

    /**
     * Volatile so that the double-checked read below sees a fully built Uri without taking the
     * lock on every call.
     */
    private static volatile Uri sContentUri;

    private CampaignV15Uris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `campaigns_v15` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (CampaignV15Uris.class) {
                // Checked again after taking the lock because a racing thread may already have
                // stored the Uri. Without this check, two threads could each build and store their
                // own Uri.
                uri = sContentUri;
                if (uri == null) {
                    uri = LevelUpContentProvider.getBaseUri(context).buildUpon()
                            .appendPath(TABLE).build();
                    sContentUri = uri;
                }
            }
        }
        // After the first call this returns the cached Uri, whatever context is passed later.
        return uri;
    }

    /**
     * @param campaign a campaign.
     * @return its row (without `_id`); the steps are kept as JSON text.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final CampaignV15 campaign) {
        // 17 is an initial capacity only; putting more keys still works.
        final ContentValues values = new ContentValues(17);
        values.put("applies_to_all_merchants", campaign.getAppliesToAllMerchants());
        // This column is not in the `campaigns` table's row, so code that reads both tables cannot
        // treat their columns as the same.
        values.put("campaign_type", campaign.getCampaignType());
        values.put("confirmation_html", campaign.getConfirmationHtml());
        values.put("id", campaign.getId());
        values.put("message_for_email_body", campaign.getMessageForEmailBody());
        values.put("message_for_email_subject", campaign.getMessageForEmailSubject());
        values.put("message_for_facebook", campaign.getMessageForFacebook());
        values.put("message_for_email_twitter", campaign.getMessageForTwitter());
        values.put("name", campaign.getName());
        values.put("offer_html", campaign.getOfferHtml());
        values.put("shareable", campaign.getShareable());
        values.put("share_url_email", campaign.getShareUrlEmail());
        values.put("share_url_facebook", campaign.getShareUrlFacebook());
        values.put("share_url_twitter", campaign.getShareUrlTwitter());
        values.put("sponsor", campaign.getSponsor());
        values.put("steps", campaign.getSteps());
        Blobs.putAmount(values, "value_amount", campaign.getValueAmount());
        return values;
    }
}

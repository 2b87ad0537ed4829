package app.client.lib.data.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CauseAffiliation;

import app.provider.LevelUpContentProvider;

/**
 * Uri and row values of the `cause_affiliations` table (the user's chosen cause).
 */
public final class CauseAffiliationContract implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "cause_affiliations";

    private static volatile Uri sContentUri;

    private CauseAffiliationContract() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (CauseAffiliationContract.class) {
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
     * @param affiliation the user's cause affiliation.
     * @return its row (without `_id`).
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final CauseAffiliation affiliation) {
        final ContentValues values = new ContentValues(2);
        values.put("id", affiliation.getId());
        values.put("percent_donation", affiliation.getPercentDonation());
        return values;
    }
}

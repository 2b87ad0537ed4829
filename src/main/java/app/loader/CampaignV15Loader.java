package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.cursor.CampaignV15CursorFactory;

import app.provider.CampaignV15Uris;

/**
 * Loads the current instance of {@link CampaignV15} from the database.
 */
public final class CampaignV15Loader extends CursorLoader {

    /**
     * Create a new {@link CampaignV15} loader.
     *
     * @param context the context to use to load the models
     * @param campaignId the campaign ID to match
     */
    public CampaignV15Loader(@NonNull final Context context, final long campaignId) {
        // Filters on id with the campaign id bound as a string. With no matching row the result is
        // null.
        super(context, CampaignV15Uris.getContentUri(context), null,
                String.format(java.util.Locale.US, "%s = ?", "id"),
                new String[] {Long.toString(campaignId)}, null);
    }

    @NonNull
    @Override
    public CampaignV15 parseCursor(@NonNull final Cursor cursor) {
        return new CampaignV15CursorFactory(getContext()).from(cursor);
    }
}

package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.cursor.CampaignCursorFactory;

import app.provider.CampaignUris;

import java.util.Locale;

/**
 * Loads the current instance of {@link Campaign} from the database.
 */
public final class CampaignLoader extends CursorLoader {

    /**
     * Create a new {@link Campaign} loader.
     *
     * @param context the context to use to load the models
     * @param campaignId the campaign ID to match
     */
    public CampaignLoader(@NonNull final Context context, final long campaignId) {
        // Matches the id column against the bound campaign id; for example, "id = ?" with argument
        // "7". No matching row gives null.
        super(context, CampaignUris.getContentUri(context), null,
                String.format(Locale.US, "%s = ?", "id"),
                new String[] {Long.toString(campaignId)}, null);
    }

    @NonNull
    @Override
    public Campaign parseCursor(@NonNull final Cursor cursor) {
        return new CampaignCursorFactory(getContext()).from(cursor);
    }
}

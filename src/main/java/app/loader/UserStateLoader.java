package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.cursor.UserStateCursorFactory;

import app.provider.UserStateUris;

import java.util.Locale;

/**
 * Loader for loading the current user's {@link UserState} with a given campaign.
 */
public final class UserStateLoader extends CursorLoader {

    /**
     * Create a new {@link UserState} loader.
     *
     * @param context the context to use to load the models
     * @param campaignId the campaign ID to match
     */
    public UserStateLoader(@NonNull final Context context, final long campaignId) {
        // Matches campaign_id against a bound argument rather than SQL text. For example, campaign
        // 42 becomes the argument "42".
        super(context, UserStateUris.getContentUri(context), null,
                String.format(Locale.US, "%s = ?", "campaign_id"),
                new String[] {Long.toString(campaignId)}, null);
    }

    @NonNull
    @Override
    public UserState parseCursor(@NonNull final Cursor cursor) {
        return new UserStateCursorFactory(getContext()).from(cursor);
    }
}

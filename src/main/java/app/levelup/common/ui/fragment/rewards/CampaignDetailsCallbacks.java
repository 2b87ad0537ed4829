package app.levelup.common.ui.fragment.rewards;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.factory.cursor.CampaignDetailsCursorFactory;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

import app.loader.CampaignDetailsLoader;
import app.loader.CursorLoader;
import app.provider.CampaignDetailsKeys;

/**
 * Loads one representation of a campaign from the campaign details that the rewards screen
 * stored (under the representation type it fetched, such as {@code raw_visit_based_status_v1})
 * and hands it to the progress fragment.
 *
 * @param <T> the representation's model.
 */
public abstract class CampaignDetailsCallbacks<T> implements LoaderManager.LoaderCallbacks<T> {

    /** The fragment that shows the representation. */
    @NonNull
    public final CampaignProgressFragment fragment;

    /** The campaign. */
    public final long campaignId;

    @NonNull
    private final Class<T> modelClass;

    @NonNull
    private final String representationType;

    /**
     * @param fragment the fragment that shows the representation.
     * @param campaignId the campaign.
     * @param modelClass the representation's model.
     * @param representationType the representation type the details were stored under.
     */
    protected CampaignDetailsCallbacks(@NonNull final CampaignProgressFragment fragment,
            final long campaignId, @NonNull final Class<T> modelClass,
            @NonNull final String representationType) {
        this.fragment = fragment;
        this.campaignId = campaignId;
        this.modelClass = modelClass;
        this.representationType = representationType;
    }

    @NonNull
    @Override
    public Loader<T> onCreateLoader(final int id, @Nullable final Bundle args) {
        final Context context = fragment.requireContext();
        final GsonModelFactory<T> jsonFactory = new GsonModelFactory<>("campaign", modelClass, true);
        return new CursorLoader<T>(context, CampaignDetailsKeys.getContentUri(context), null,
                CampaignDetailsLoader.SELECTION,
                new String[] {Long.toString(campaignId), representationType}, null) {
            @Nullable
            @Override
            public T parseCursor(@NonNull final Cursor cursor) {
                return new CampaignDetailsCursorFactory<T>(getContext(), jsonFactory).from(cursor);
            }
        };
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader<T> loader, @Nullable final T data) {
        // Nothing is shown until the rewards screen has stored the representation.
        if (data != null && fragment.isAdded()) {
            onRepresentation(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<T> loader) {
        // Nothing is held.
    }

    /**
     * @param representation the loaded representation, handed to the fragment.
     */
    protected abstract void onRepresentation(@NonNull T representation);
}

package app.levelup.common.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

import java.util.Map;

import app.loader.AppConstantsLoader;
import app.resources.strings.ArrayRes;

/**
 * Reads the app's campaigns from the app constants (custom attributes {@code loyalty_campaign_id}
 * and {@code status_campaign_id}) and has the progress fragment load the campaign
 * representations that the app shows ({@code levelup_rewards_campaign_representations}).
 */
public final class CampaignListCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    @NonNull
    private final CampaignProgressFragment fragment;

    @NonNull
    private final Context context;

    /**
     * @param fragment the fragment that shows the campaigns.
     * @param context the context the loader uses.
     */
    public CampaignListCallbacks(@NonNull final CampaignProgressFragment fragment,
            @NonNull final Context context) {
        this.fragment = fragment;
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Loader<AppConstants> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<AppConstants> loader,
            @Nullable final AppConstants data) {
        final Map<String, String> attributes = data == null ? null : data.getCustomAttributes();
        if (attributes == null || !fragment.isAdded()) {
            return;
        }
        fragment.loadCampaigns(attributes, context.getResources().getStringArray(
                ArrayRes.levelup_rewards_campaign_representations));
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
        // Nothing is held.
    }
}

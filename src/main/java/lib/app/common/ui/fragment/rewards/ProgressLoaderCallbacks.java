package lib.app.common.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.callback.CampaignV15RefreshCallback;
import com.meldelia.levelup.ui.callback.UserStateRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.rewards.VisitBasedLoyaltyProgressFragment;

import app.loader.AppConstantsLoader;
import app.resources.strings.IntegerRes;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;

/**
 * Starts what the visit-based loyalty progress needs once the app constants are there: the
 * loyalty at the app's first merchant (loaded by the fragment's loyalty loader), and the refresh
 * of the visit-based campaign ({@code levelup_visit_based_loyalty_campaign_id}) and of the user's
 * state in it, which the fragment's campaign and user state loaders read.
 */
public final class ProgressLoaderCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    @NonNull
    private final VisitBasedLoyaltyProgressFragment fragment;

    @NonNull
    private final Context context;

    @NonNull
    private final LoaderManager loaderManager;

    /** Whether the campaign and user state were fetched: once, not on every constants change. */
    private boolean fetched;

    /**
     * @param fragment the fragment that shows the progress.
     * @param context the context the loaders use.
     * @param loaderManager the fragment's loader manager, which runs the loyalty loader.
     */
    public ProgressLoaderCallbacks(@NonNull final VisitBasedLoyaltyProgressFragment fragment,
            @NonNull final Context context, @NonNull final LoaderManager loaderManager) {
        this.fragment = fragment;
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
    }

    @NonNull
    @Override
    public Loader<AppConstants> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<AppConstants> loader,
            @Nullable final AppConstants data) {
        final int[] merchantIds = data == null ? null : data.getDisplayMerchantIds();
        if (merchantIds == null || merchantIds.length == 0 || !fragment.isAdded()) {
            return;
        }
        loaderManager.initLoader(VisitBasedLoyaltyProgressFragment.LOYALTY_LOADER_ID, null,
                fragment.new LoyaltyLoaderCallbacks(merchantIds[0]));

        if (!fetched) {
            fetched = true;
            final long campaignId = context.getResources()
                    .getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id);
            final CampaignRequestFactory factory =
                    new CampaignRequestFactory(context, new CacheRetriever());
            final FragmentManager fragmentManager =
                    fragment.requireActivity().getSupportFragmentManager();
            final ApiRequest campaignRequest = factory.createRequest(campaignId);
            LevelUpWorkerFragment.addFragment(fragmentManager, campaignRequest,
                    new CampaignV15RefreshCallback(campaignRequest,
                            CampaignV15RefreshCallback.class.getName()));
            final ApiRequest stateRequest = factory.buildRequest(campaignId, "user_state");
            LevelUpWorkerFragment.addFragment(fragmentManager, stateRequest,
                    new UserStateRefreshCallback(stateRequest,
                            UserStateRefreshCallback.class.getName()));
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
        // Nothing is held.
    }
}

package app.mobile.core.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.activity.RewardsActivityV2;

import java.util.Map;

import app.loader.AppConstantsLoader;

/**
 * Loads the app constants for the rewards screen and, once they are there, starts the fetches
 * they name: the loyalty campaign and the status campaign (custom attributes
 * {@code loyalty_campaign_id} and {@code status_campaign_id}) and the loyalty at each of the app's
 * merchants.
 */
public final class RewardsLoaderCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    @NonNull
    private final Context context;

    @NonNull
    private final RewardsActivityV2 activity;

    /**
     * Whether the fetches were started: each starts once, not on every change of the constants.
     */
    private boolean fetched;

    /**
     * @param context the context the loader uses.
     * @param activity the rewards screen, which starts the fetches.
     */
    public RewardsLoaderCallbacks(@NonNull final Context context,
            @NonNull final RewardsActivityV2 activity) {
        this.context = context.getApplicationContext();
        this.activity = activity;
    }

    @NonNull
    @Override
    public Loader<AppConstants> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<AppConstants> loader,
            @Nullable final AppConstants data) {
        if (data == null || fetched || activity.isFinishing()) {
            return;
        }
        fetched = true;
        final Map<String, String> attributes = data.getCustomAttributes();
        if (attributes != null) {
            RewardsActivityV2.handleLoyaltyCampaignExtras(activity, attributes);
            RewardsActivityV2.handleStatusCampaignExtras(activity, attributes);
        }
        final int[] merchantIds = data.getDisplayMerchantIds();
        if (merchantIds != null) {
            for (final int merchantId : merchantIds) {
                RewardsActivityV2.loadLoyaltyForActivity(activity, merchantId);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
        // Nothing is held.
    }
}

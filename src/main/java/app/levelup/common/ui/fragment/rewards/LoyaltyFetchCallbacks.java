package app.levelup.common.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.fragment.rewards.LoyaltyProgressFragment;

import app.loader.AppConstantsLoader;

/**
 * Finds the merchant whose loyalty the progress fragment shows (the first of the app's
 * merchants, from the app constants) and starts the fragment's loader of that loyalty.
 */
public final class LoyaltyFetchCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    @NonNull
    private final LoyaltyProgressFragment fragment;

    @NonNull
    private final Context context;

    /**
     * @param fragment the fragment that shows the loyalty.
     * @param context the context the loader uses.
     */
    public LoyaltyFetchCallbacks(@NonNull final LoyaltyProgressFragment fragment,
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
        final int[] merchantIds = data == null ? null : data.getDisplayMerchantIds();
        if (merchantIds == null || merchantIds.length == 0 || !fragment.isAdded()) {
            return;
        }
        LoaderManager.getInstance(fragment).initLoader(LoyaltyProgressFragment.PROGRESS_LOADER_ID,
                null, fragment.new LoyaltyLoaderCallbacks(merchantIds[0]));
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
        // Nothing is held.
    }
}

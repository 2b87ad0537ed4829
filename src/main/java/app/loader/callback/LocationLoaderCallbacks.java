/*
 * Loads the last known device location and passes it to the rewards fragment so its rewards are
 * refreshed for that position. A missing location still triggers a refresh, with null.
 */
package app.loader.callback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.location.LastLocationLoader;

import com.meldelia.levelup.ui.fragment.rewards.MyRewardsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the last known location and refreshes the rewards of {@link MyRewardsFragment} with it.
 */
@Deprecated
public abstract class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks<Location> {

    /**
     * @return The fragment whose rewards are refreshed.
     */
    protected abstract MyRewardsFragment getFragment();

    @Override
    public void onLoadFinished(final Loader<Location> loader,
            final Location data) {
        if (null != data) {
            getFragment().refreshRewardsAtLocation(data);
        } else {
            // Null is passed on explicitly, so the fragment refreshes even without a location.
            getFragment().refreshRewardsAtLocation((Location) null);
        }
    }

    @Override
    public Loader<Location> onCreateLoader(final int id,
            final Bundle args) {
        // requireContext throws when the fragment is not attached, so the loader can be created
        // only while it is.
        final Context context = getFragment().requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Built with the application context, not the fragment's own context.
        return new LastLocationLoader(context.getApplicationContext());
    }

    @Override
    public void onLoaderReset(final Loader<Location> loader) {
    }
}

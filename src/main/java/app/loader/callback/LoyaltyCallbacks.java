/*
 * Loads the Loyalty for one merchant and hands each non-null result to the listener while its
 * activity is not finishing. The merchant ID is the cached ID when one was given, otherwise read
 * from the Location stored in the loader's arguments under argKey. One constructor sets only
 * argKey, the other only cachedId.
 */
package app.loader.callback;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.LoyaltyLoader;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Loyalty;

public final class LoyaltyCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

    public final LoyaltyListener fragment;

    public Long cachedId;

    public final String argKey;

    public LoyaltyCallbacks(final LoyaltyListener fragment, final String argKey) {
        this.fragment = fragment;
        this.argKey = argKey;
    }

    public LoyaltyCallbacks(final LoyaltyListener fragment, final Long cachedId) {
        this.fragment = fragment;
        this.cachedId = cachedId;
        this.argKey = null;
    }

    @Override
    public void onLoadFinished(final Loader<Loyalty> loader, final Loyalty data) {
        final Loyalty loyalty = data;
        // requireActivity throws if the listener is detached, so a late result after detaching
        // fails here rather than being skipped.
        if (!fragment.requireActivity().isFinishing()) {
            if (null != loyalty) {
                fragment.onLoyalty(loyalty);
            }
        }
    }

    /**
     * With the argKey constructor, args must hold a Location under argKey, or reading its merchant
     * ID fails.
     */
    @Override
    public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
        // Without a cached merchant ID, use the merchant of the location in the arguments.
        long merchantId = null != cachedId ? cachedId
                : ((Location) args.getParcelable(argKey)).getMerchantId();

        // Built with the listener's activity, so the listener must be attached when the loader is
        // created.
        return new LoyaltyLoader(fragment.requireActivity(), merchantId);
    }

    @Override
    public void onLoaderReset(final Loader<Loyalty> loader) {
        // nothing.
    }
}

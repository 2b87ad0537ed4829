package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.rewards.LoyaltyProgress;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.levelup.common.ui.fragment.rewards.LoyaltyFetchCallbacks;
import app.location.listeners2.LoyaltyProgressView;
import app.loader.LoyaltyLoader;
import app.util.IdGenerator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * This fragment displays a user's progress for a loyalty campaign.
 */
@Deprecated
public final class LoyaltyProgressFragment extends AbstractContentFragment {

    /** The loader ID for the loyalty fetch. */
    public static final int LOYALTY_LOADER_ID = IdGenerator.generate();

    /** The progress loader ID. */
    public static final int PROGRESS_LOADER_ID = IdGenerator.generate();

    /** The loyalty progress view. */
    public LoyaltyProgressView mProgressView;

    /** The current loyalty for this progress fragment. */
    public Loyalty mLoyalty;

    /**
     * Called when a new loyalty is loaded.
     *
     * @param newLoyalty The new loyalty
     */
    public final void bindLoyalty(final Loyalty newLoyalty) {
        // Progress is built from the new loyalty and the previous one. The previous one is null on
        // the first bind.
        final LoyaltyProgress progress = new LoyaltyProgress(requireContext(),
                newLoyalty, mLoyalty);

        final LoyaltyProgressView progressView = mProgressView;

        // Before onViewCreated, there is no view to update. The loyalty is still stored so the
        // next bind compares against it.
        if (null != progressView) {
            progressView.setLoyaltyProgress(progress);
        }

        // This is updated only after the progress object is built, so the progress sees the old
        // value.
        mLoyalty = newLoyalty;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(LayoutRes.levelup_fragment_loyalty_progress, container, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        super.onStart();

        // The fetch starts on every start under a fixed ID.
        LoaderManager.getInstance(this).initLoader(LOYALTY_LOADER_ID,
                null,
                new LoyaltyFetchCallbacks(this, requireContext()));
    }

    /**
     * {@inheritDoc}
     *
     * <p>If you override this, call it first.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // This is set to false when the view is created and to true once a non-null loyalty has
        // been bound.
        setContentShown(false);

        mProgressView = (LoyaltyProgressView) view.findViewById(IdRes.levelup_loyalty_progress_view);
    }

    /**
     * Loader callbacks for {@link LoyaltyLoader}.
     */
    public final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

        /** The loyalty ID for which to fetch the {@link Loyalty}. */
        public final int mLoyaltyId;

        /**
         * Constructor.
         *
         * @param loyaltyId The loyalty ID for which to fetch the {@link Loyalty}
         */
        public LoyaltyLoaderCallbacks(final int loyaltyId) {
            mLoyaltyId = loyaltyId;
        }

        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            return new LoyaltyLoader(requireContext(), mLoyaltyId);
        }

        @Override
        public void onLoadFinished(final Loader<Loyalty> loader, final Loyalty loyalty) {
            final Object[] debugVariables = { loader.getId(), loyalty };

            // A null loyalty leaves the current binding and the loading flag unchanged.
            if (null != loyalty) {
                bindLoyalty(loyalty);
                setContentShown(true);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Loyalty> loader) {
            // nothing to do
        }
    }
}

/*
 * Loads a campaign, the user's state and a progress feed through the fragment's LoaderManager,
 * then binds them into the visit-based progress view once enough data is present. Each loader
 * callback stores a non-null result through a static setter. That setter writes the field and
 * calls bindProgressViews, which fills the view only when user state, campaign, loyalty and the
 * view itself are all set. Results may therefore arrive in any order, before or after
 * onViewCreated. The loaded flag starts false in onViewCreated and becomes true either in
 * bindProgressViews or when a callback receives a result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.rewards.CampaignProgress;
import app.rewards.LoyaltyProgress;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import lib.app.common.ui.fragment.rewards.MenuLandingLocationUseCase;
import lib.app.common.ui.fragment.rewards.ProgressLoaderCallbacks;
import app.loader.CampaignV15Loader;
import app.loader.LoyaltyLoader;
import app.loader.UserStateLoader;
import app.util.IdGenerator;

/**
 * Provides visit-based loyalty progress information.
 */
@Deprecated
public final class VisitBasedLoyaltyProgressFragment extends AbstractContentFragment {

    /**
     * The loader ID to use for the {@link ProgressLoaderCallbacks}.
     */
    public static final int PROGRESS_LOADER_ID = IdGenerator.nextId();

    /**
     * The loader ID to use when loading a campaign.
     */
    public static final int CAMPAIGN_LOADER_ID = IdGenerator.nextId();

    /**
     * Like the other IDs here, this value comes from its own IdGenerator.nextId() call during
     * class initialisation, so it stays fixed for the life of the process.
     */
    public static final int LOYALTY_LOADER_ID = IdGenerator.nextId();

    /**
     * The loader ID to use when loading user status.
     */
    public static final int USER_STATE_LOADER_ID = IdGenerator.nextId();

    /**
     * The current campaign.
     */
    public CampaignV15 mCampaign;

    /**
     * The progress view displayed.
     */
    public MenuLandingLocationUseCase mProgressView;

    /**
     * The current user status.
     */
    public UserState mUserState;

    /**
     * The current loyalty state.
     */
    public Loyalty mLoyalty;

    /**
     * @return layout for this fragment.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                LayoutRes.levelup_fragment_visit_based_loyalty_progress, container, false);
    }

    /**
     * Start the loaders.
     */
    @Override
    public void onStart() {
        super.onStart();

        // initLoader reuses a loader already registered under the same ID and redelivers its last
        // result, so calling it on every start does not restart the loads. onCreateLoader runs
        // only for IDs that have no loader yet.
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager
                .initLoader(PROGRESS_LOADER_ID, null, new ProgressLoaderCallbacks(this,
                        requireContext(), loaderManager));

        loaderManager
                .initLoader(CAMPAIGN_LOADER_ID, null, new CampaignLoaderCallbacks());

        loaderManager
                .initLoader(USER_STATE_LOADER_ID, null, new UserStateLoaderCallbacks());
    }

    /**
     * @param view Root view of the fragment.
     */
    @Override
    public void onViewCreated(
            final View view,
            final Bundle savedInstanceOfState) {

        // Marks the content as not loaded before any binding happens. If every value arrived
        // before the view existed, the bind call below sets it back to true at once.
        setLoaded(false);

        mProgressView = view
                .findViewById(IdRes.levelup_visit_based_loyalty_progress_view);
        // Data delivered before the view existed could not be bound, because mProgressView was
        // still null, so binding is retried here.
        bindProgressViews();
    }

    /**
     * Fills the progress view from the four fields and does nothing until all of them are
     * non-null. Every setter calls this method, so whichever value arrives last triggers the bind.
     * Campaign progress is built from user state plus campaign; loyalty progress is built from the
     * context and loyalty, with a null third argument.
     */
    public final void bindProgressViews() {
        if (mUserState != null && mCampaign != null && mProgressView != null && mLoyalty != null) {
            final CampaignProgress progress = new CampaignProgress(mUserState, mCampaign);
            mProgressView.setCampaignProgress(progress);

            final LoyaltyProgress loyaltyProgress = new LoyaltyProgress(requireContext(),
                    mLoyalty, null);

            mProgressView.setLoyaltyProgress(loyaltyProgress);

            // Reached only after both progress objects have been handed to the view.
            setLoaded(true);
        }
    }

    /**
     * These static setters take the fragment explicitly. Each value setter stores its value and
     * retries the bind. Each ...Loaded setter forwards straight to setLoaded, so
     * setCampaignLoaded(true) marks the fragment loaded even if the bind still lacked data.
     */
    public static void setCampaign(final VisitBasedLoyaltyProgressFragment instance, final CampaignV15 campaign) {
        instance.mCampaign = campaign;
        instance.bindProgressViews();
    }

    public static void setCampaignLoaded(final VisitBasedLoyaltyProgressFragment instance, final boolean loaded) {
        instance.setLoaded(loaded);
    }

    public static void setUserState(final VisitBasedLoyaltyProgressFragment instance, final UserState userState) {
        instance.mUserState = userState;
        instance.bindProgressViews();
    }

    public static void setUserStateLoaded(final VisitBasedLoyaltyProgressFragment instance, final boolean loaded) {
        instance.setLoaded(loaded);
    }

    public static void setLoyalty(final VisitBasedLoyaltyProgressFragment instance, final Loyalty loyalty) {
        instance.mLoyalty = loyalty;
        instance.bindProgressViews();
    }

    public static void setLoyaltyLoaded(final VisitBasedLoyaltyProgressFragment instance, final boolean loaded) {
        instance.setLoaded(loaded);
    }

    /**
     * A listener for receiving campaign load events.
     */
    private final class CampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks<CampaignV15> {

        /** {@inheritDoc} */
        @Override
        public void onLoadFinished(final Loader<CampaignV15> loader, final CampaignV15 campaign) {
            final Object[] logArgs = {loader.getId(), campaign};
            // A null result leaves the stored campaign and the loaded flag unchanged.
            if (campaign != null) {
                setCampaign(VisitBasedLoyaltyProgressFragment.this, campaign);
                setCampaignLoaded(VisitBasedLoyaltyProgressFragment.this, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onLoaderReset(final Loader<CampaignV15> loader) {
            // Intentionally left empty
        }

        /** {@inheritDoc} */
        @Override
        public Loader<CampaignV15> onCreateLoader(final int id, final Bundle args) {
            // The campaign to load is chosen by an integer resource, not by the loader arguments,
            // so args is ignored.
            return new CampaignV15Loader(requireContext(), getResources()
                    .getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id));
        }
    }

    /**
     * Hands loaded user state to the fragment; null results are dropped, the same as for
     * campaigns.
     */
    private final class UserStateLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserState> {

        @Override
        public void onLoadFinished(final Loader<UserState> loader, final UserState result) {
            final Object[] logArgs = {loader.getId(), result};
            if (result != null) {
                setUserState(VisitBasedLoyaltyProgressFragment.this, result);
                setUserStateLoaded(VisitBasedLoyaltyProgressFragment.this, true);
            }
        }

        @Override
        public void onLoaderReset(final Loader<UserState> loader) {
            // Intentionally left empty
        }

        @Override
        public Loader<UserState> onCreateLoader(final int id, final Bundle args) {
            // User state is loaded with the same campaign-ID integer resource that the campaign
            // load uses.
            return new UserStateLoader(requireContext(), getResources()
                .getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id));
        }
    }

    /**
     * A listener for receiving loyalty load events.
     */
    public final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

        /**
         * Passed to LoyaltyLoader in onCreateLoader in place of the ID that LoaderManager
         * supplies, which is ignored.
         */
        public final int loaderId;

        public LoyaltyLoaderCallbacks(final int id) {
            loaderId = id;
        }

        /** {@inheritDoc} */
        @Override
        public void onLoadFinished(final Loader<Loyalty> loader, final Loyalty result) {
            final Object[] logArgs = {loader.getId(), result};
            // Null results are ignored, so mLoyalty keeps any earlier value.
            if (result != null) {
                setLoyalty(VisitBasedLoyaltyProgressFragment.this, result);
                setLoyaltyLoaded(VisitBasedLoyaltyProgressFragment.this, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onLoaderReset(final Loader<Loyalty> loader) {
            // Intentionally left empty
        }

        /** {@inheritDoc} */
        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            return new LoyaltyLoader(requireContext(), loaderId);
        }
    }
}

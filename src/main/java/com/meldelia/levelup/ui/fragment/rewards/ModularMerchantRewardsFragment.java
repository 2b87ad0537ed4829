/*
 * Shows the user's rewards at one merchant as a list, and sends a request whenever a reward's
 * pause switch changes. Loader 0 reads the stored reward list into the adapter. Loader 1 reads the
 * stored app constants, and each display merchant id it reports starts a reward refresh for that
 * merchant. The app constants themselves are refreshed by a worker fragment started in the same
 * setup. merchantId is the state shared between the constants loader and onPausedChanged;
 * PauseCallback stores each reward the server returns through RewardContract.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.RewardRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.loader.RewardListLoader;
import app.loader.callback.AppConstantsCallbacks;
import app.location.list.MerchantRewardAdapter;
import app.provider.AppConstantsContract;
import app.provider.RewardContract;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import network.upload.request.factory.MerchantRewardRequestFactory;

import org.json.JSONException;

/**
 * The rewards sheet of the modular loyalty screen: the user's rewards at the app's merchant
 * (the first one the app constants name), refreshed from the web API, each with a switch that
 * pauses a pausable reward.
 */
public class ModularMerchantRewardsFragment extends ListFragment
        implements MerchantRewardAdapter.RewardToggleListener {

    /**
     * The app's merchant; 0 until the app constants have loaded.
     */
    private long merchantId;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing this fragment as the RewardToggleListener is what routes switch changes to
        // onPausedChanged.
        final MerchantRewardAdapter adapter = new MerchantRewardAdapter(requireContext(), this);
        // The adapter is set before the loaders start, so the first delivery from loader 0 has a
        // list to fill.
        setListAdapter(adapter);
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // initLoader reuses an existing loader with id 0 when the fragment is recreated. Ids 0 and
        // 1 must stay distinct, or the two loaders would clash.
        loaderManager.initLoader(0, null, new LoaderManager.LoaderCallbacks<RewardList>() {
            @NonNull
            @Override
            public Loader<RewardList> onCreateLoader(final int id, @Nullable final Bundle args) {
                return new RewardListLoader(requireContext());
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<RewardList> loader,
                    final RewardList data) {
                // Each delivery replaces the adapter's items with the loaded list.
                adapter.setItems(data);
            }

            // Nothing is released on reset; the adapter keeps its last items.
            @Override
            public void onLoaderReset(@NonNull final Loader<RewardList> loader) {
            }
        });
        // The app's merchant comes from the stored app constants, refreshed here first.
        final AbstractRequest constantsRequest = new AppConstantsRequestFactory(requireContext(),
                new CacheRetriever()).build(RequestUtils.getApiKey(requireContext()),
                (int) AnalyticsHelper.getAccountId(requireContext()));
        // Starts the app constants refresh and passes the constants store's content uri, so loader
        // 1 can see fresh constants.
        LevelUpWorkerFragment.addFragment(requireFragmentManager(), constantsRequest,
                new AppConstantsRefreshCallback(constantsRequest,
                        AppConstantsRefreshCallback.class.getName()),
                AppConstantsContract.getContentUri(requireContext()), null, null);
        // Loader 1 may report the display merchant id more than once. Each report overwrites
        // merchantId and starts a new reward refresh.
        loaderManager.initLoader(1, null, new AppConstantsCallbacks(requireContext()) {
            @Override
            public void onDisplayMerchantId(final int displayMerchantId) {
                merchantId = displayMerchantId;
                // The loader callback can run after the fragment is detached, when requireContext
                // and requireFragmentManager would throw. isAdded guards both calls.
                if (isAdded()) {
                    // The (Location) null cast picks the create overload that takes a Location, so
                    // the reward request carries no position.
                    final AbstractRequest request = new MerchantRewardRequestFactory(
                            requireContext(), new CacheRetriever()).create(merchantId, (Location) null);
                    LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request,
                            new RewardRefreshCallback(request, RewardRefreshCallback.class.getName()));
                }
            }
        });
    }

    @Override
    public void onPausedChanged(@NonNull final String rewardId, final boolean paused) {
        // Uses whatever merchantId holds at that moment; until loader 1 has reported, it is still
        // 0.
        final AbstractRequest request = new MerchantRewardRequestFactory(requireContext(),
                new CacheRetriever()).create(merchantId, rewardId, paused);
        LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request,
                new PauseCallback(request, PauseCallback.class.getName()));
    }

    /**
     * Stores the reward the server answers a pause with, so the sheet shows its new state.
     */
    public static final class PauseCallback extends AbstractRetryingRefreshCallback<Reward> {

        /**
         * Creator.
         */
        public static final Parcelable.Creator<PauseCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PauseCallback.class);

        /**
         * @param request the pause request.
         * @param tag the request's tag.
         */
        public PauseCallback(final AbstractRequest request, final String tag) {
            super(request, tag);
        }

        /**
         * @param in the parcel to read the callback from.
         */
        public PauseCallback(final Parcel in) {
            super(in);
        }

        @Override
        public Reward parseBody(final Context context, final ApiResponse2 response)
                throws JSONException {
            // A malformed body throws JSONException out of parseBody before anything is stored.
            final Reward reward = new RewardJsonFactory().from(response.body);
            // The reward is stored before it is returned, with "id" passed as the key column, so
            // the reward store holds the server's answer once the callback finishes.
            AnalyticsHelper.insert(context, RewardContract.getContentUri(context),
                    RewardContract.toContentValues(reward), "id");
            return reward;
        }
    }
}

/*
 * Shows a merchant's rewards in a list, and lets the user open one for transfer or pause and
 * unpause it. onViewCreated turns on the loading state and attaches the adapter. onStart starts
 * the loaders, and each RewardList they deliver goes to showRewards, which shows either the empty
 * view or the list. setMerchantId stores the shared merchantId and asks LevelUpWorkerFragment to
 * refresh the merchant's rewards, either at once with no location or after a location loader
 * reports one. A pause change reloads the list and also sends a request whose callback stores the
 * returned reward.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.levelup.core.model.Reward
import com.meldelia.levelup.core.model.RewardList
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory
import com.meldelia.levelup.ui.activity.TransferRewardActivity
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback
import com.meldelia.levelup.ui.callback.RewardRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import app.common.kit.base.util.helper.AnalyticsHelper
import app.provider.RewardContract
import network.upload.ApiResponse2
import network.upload.CacheRetriever
import network.upload.request.factory.MerchantRewardRequestFactory
import lib.mobile.app.ui.R
import app.location.list.MyRewardsAdapter
import app.loader.RewardListLoader
import lib.mobile.app.ui.loader.location.AbstractLocationLoaderCallbacks
import app.location.listeners2.MerchantLoaderCallbacks
import app.util.IdGenerator

class MyRewardsFragment : AbstractContentFragment(), MyRewardsAdapter.MyRewardsListener {

    /**
     * Our merchant id. Only valid after [setMerchantId] has been
     * called.
     */
    private var merchantId = 0L
    /**
     * Set in setupRecyclerView from onViewCreated, which the fragment lifecycle runs before
     * onStart starts the loaders that feed showRewards.
     */
    private lateinit var adapter: MyRewardsAdapter

    /**
     * Each read builds a new LocationLoaderCallbacks bound to this fragment.
     */
    private val locationLoaderCallbacks: LocationLoaderCallbacks
        get() = LocationLoaderCallbacks()

    /**
     * Looked up on every read; the cast throws if the view with this id is not a RelativeLayout.
     */
    private val emptyView: View
        get() = requireView().findViewById<View>(R.id.levelup_my_rewards_empty_view) as RelativeLayout

    /**
     * The !! throws if the inflated layout has no view with this id.
     */
    private val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.levelup_my_rewards_recycler_view)!!

    /**
     * Needs an attached context, so setMerchantId checks activity for null before reading this.
     */
    private val isGpsEnabled: Boolean
        get() {
            val locationManager = requireContext().getSystemService(
                    Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_my_rewards, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        initLoaders()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading stays on until the first RewardList reaches showRewards.
        setLoading(true)
        setupRecyclerView()
    }

    /**
     * Refresh the rewards cache for the merchant.
     */
    private fun refreshRewardsAtLocation(location: Location?) {
        // Zero means no merchant has been set yet, so no request is sent.
        if (merchantId != 0L) {
            val factory = MerchantRewardRequestFactory(requireContext(), CacheRetriever())
            // The location is null when GPS is off or the fragment had no activity in
            // setMerchantId.
            val request = factory.create(merchantId, location)
            val callback = RewardRefreshCallback(request, RewardRefreshCallback::class.java.name)
            LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, callback)
        }
    }

    /**
     * Show the rewards from the [rewardList].
     */
    private fun showRewards(rewardList: RewardList) {
        setLoading(false)

        // An empty result hides the list; any other result replaces the adapter's contents
        // entirely.
        if (rewardList.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            // Clearing first makes the adapter mirror the latest loader result instead of adding
            // to earlier ones.
            adapter.rewards.clear()
            adapter.rewards.addAll(rewardList)
            adapter.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Initialize the loaders for this Fragment.
     */
    private fun initLoaders() {
        // initLoader reuses a loader that already has the same id, so running this on every
        // onStart does not start duplicate loads.
        val loaderManager = LoaderManager.getInstance(this)
        loaderManager.initLoader(REWARDS_LOADER_ID,
                Bundle(),
                MerchantLoaderCallbacks(requireContext(), this))
        loaderManager.initLoader(REWARDS_LIST_LOADER_ID,
                Bundle(),
                RewardListLoaderCallbacks())
    }

    private fun setupRecyclerView() {
        adapter = MyRewardsAdapter(requireActivity(), this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onRewardClicked(reward: Reward) {
        // Clicks are ignored until setMerchantId has supplied a non-zero id.
        if (merchantId != 0L) {
            val intent = AnalyticsHelper.getActivityStartIntent(
                    requireContext(),
                    R.string.levelup_activity_transfer_reward)

            // The merchant id and the clicked reward travel to TransferRewardActivity as intent
            // extras.
            TransferRewardActivity.putRewardExtras(intent, merchantId, reward)
            startActivity(intent)
        }
    }

    /**
     * Restarting discards the current list loader and queries again at once, before the server
     * request below finishes; PausableRewardRequestCallback later writes the returned reward to
     * the content provider.
     */
    override fun onRewardPauseChanged(rewardId: String, isPaused: Boolean) {
        // Show changed data
        LoaderManager.getInstance(this).restartLoader(REWARDS_LIST_LOADER_ID,
                Bundle(),
                RewardListLoaderCallbacks())

        val requestFactory = MerchantRewardRequestFactory(
                requireContext(),
                CacheRetriever())

        val request = requestFactory.create(merchantId, rewardId, isPaused)

        val requestCallback = PausableRewardRequestCallback()
        LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, requestCallback)
    }

    /**
     * An inner class, so onLocationLoaded can reach the fragment's refreshRewardsAtLocation;
     * building it calls requireContext, so the fragment must be attached.
     */
    internal inner class LocationLoaderCallbacks : AbstractLocationLoaderCallbacks(requireContext()) {

        override fun onLocationLoaded(location: Location?) {
            refreshRewardsAtLocation(location)
        }
    }

    /**
     * For example, if activity is null, the refresh runs at once with a null location; if the
     * fragment is attached and GPS is on, the location loader runs and its result reaches
     * refreshRewardsAtLocation.
     */
    fun setMerchantId(merchantId: Long) {
        this.merchantId = merchantId

        if (activity == null || !isGpsEnabled) {
            refreshRewardsAtLocation(null)
        } else {
            LoaderManager.getInstance(this).initLoader(LOCATION_LOADER_ID,
                    null,
                    locationLoaderCallbacks)
        }
    }

    private inner class RewardListLoaderCallbacks
        : LoaderManager.LoaderCallbacks<RewardList> {

        // Every result of this loader is passed to showRewards through onLoadFinished.
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<RewardList> {
            return RewardListLoader(requireContext())
        }

        override fun onLoadFinished(loader: Loader<RewardList>, data: RewardList) {
            showRewards(data)
        }

        override fun onLoaderReset(loader: Loader<RewardList>) { }
    }

    private class PausableRewardRequestCallback
        : AbstractSubmitRequestCallback<Reward>() {

        // A missing body raises ResponseException; otherwise the JSON is parsed into a Reward,
        // inserted at RewardContract's content URI through AnalyticsHelper.insert and returned.
        override fun parseBody(context: Context, response: ApiResponse2): Reward {
            val rawData = response.body
            if (null == rawData) {
                throw LevelUpWorkerFragment.ResponseException(response, null)
            }

            val rewardFactory = RewardJsonFactory()
            val reward = rewardFactory.from(rawData)

            AnalyticsHelper.insert(context, RewardContract.getContentUri(context),
                    RewardContract.toContentValues(reward), "id")
            return reward
        }

        override fun describeContents(): Int = 0

        // The class has no fields, so a single int marker is all it writes; createFromParcel reads
        // it back, where 1 gives a new instance and 0 would give null.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            @Suppress("MagicNumber")
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PausableRewardRequestCallback> =

                    object : Parcelable.Creator<PausableRewardRequestCallback> {
                        override fun createFromParcel(
                                source: Parcel
                        ): PausableRewardRequestCallback? {
                            @Suppress("MagicNumber")
                            return if (source.readInt() != 0)
                                PausableRewardRequestCallback()
                            else
                                null
                        }

                        override fun newArray(size: Int): Array<PausableRewardRequestCallback?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }

    companion object {
        /**
         * Each loader id is taken once from IdGenerator when the companion object is initialized,
         * one id per loader this fragment uses.
         */
        private val REWARDS_LOADER_ID = IdGenerator.nextId()
        private val LOCATION_LOADER_ID = IdGenerator.nextId()
        private val REWARDS_LIST_LOADER_ID = IdGenerator.nextId()
    }
}

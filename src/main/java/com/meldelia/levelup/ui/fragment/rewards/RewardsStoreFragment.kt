/*
 * Lists purchasable rewards in a RecyclerView and opens the purchase or gift-card screen when a
 * row is tapped. loadRewards builds a GetPurchasableRewards use case over a repository backed by
 * an API data source, then runs it with the subscriber from createRewardsCallback. rewardsCallback
 * works as a guard so loading runs once per resume. onPause unsubscribes and clears it, so the
 * next loadRewards starts again. The companion lets outside code switch the loading indicator.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.lib.core.util.helpers.CommonHelpers
import network.upload.ApiCacheRetriever
import network.upload.CacheRetriever
import network.upload.api.ApiDataSourceFactory
import app.levelup.sdk.data.repository.RewardsRepository
import app.levelup.sdk.domain.interactor.GetPurchasableRewards
import app.levelup.sdk.domain.interactor.LoadResult
import app.levelup.sdk.ui.R
import app.location.list.RewardStoreAdapter
import app.levelup.sdk.ui.fragment.rewards.RewardsLoaderCallback
import app.levelup.sdk.ui.fragment.rewards.RewardsStoreObserver
import app.util.IdGenerator
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.ui.activity.PurchaseRewardActivity
import com.meldelia.levelup.ui.activity.SendGiftCardActivity
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import rx.Subscriber

/**
 * A fragment to display the rewards store.
 */
open class RewardsStoreFragment : AbstractContentFragment(), RewardStoreAdapter.RewardStoreListener {


    /**
     * The adapter attached to [recyclerView].
     */
    lateinit var adapter: RewardStoreAdapter
        /**
         * Set only in setupRecyclerView, so showRewards fails with an uninitialized-property error
         * if it runs before onViewCreated.
         */
        private set

    /**
     * The user id.
     */
    private var userId: Long = 0

    /**
     * Both view getters go through requireView, so they only work while the view exists.
     */
    val headerView: TextView
        get() = requireView().findViewById(R.id.levelup_rewards_store_header)!!

    val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.levelup_rewards_store_recycler_view)!!


    /**
     * Built lazily; kept so that onPause can unsubscribe it.
     */
    private var rewardsUseCase: LoadResult<List<PurchasableReward>>? = null


    /**
     * Non-null while a load is running; loadRewards skips starting another until onPause clears
     * it.
     */
    private var rewardsCallback: Subscriber<List<PurchasableReward>>? = null


    /**
     * The user id comes from CommonHelpers here, not from the userId field set by setUserId.
     */
    open fun createRewardsUseCase(): LoadResult<List<PurchasableReward>> {
        val dataSource = ApiDataSourceFactory.dataSource(
                requireContext(),
                ApiCacheRetriever(requireContext(), CacheRetriever())
        )
        val rewardsStore = RewardsRepository(dataSource)
        return GetPurchasableRewards(CommonHelpers.getUserId(requireContext()), rewardsStore).apply {
            rewardsUseCase = this
        }
    }

    /**
     * Uses this fragment as the listener, so row taps come back to onRewardClicked and
     * onGiftCardClicked.
     */
    open fun setupRecyclerView() {
        adapter = RewardStoreAdapter(requireActivity(), this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    open fun loadRewards() {
        if (rewardsUseCase == null) {
            rewardsUseCase = createRewardsUseCase()
        }

        // The guard means repeated calls between onPause events start only one execution.
        if (rewardsCallback == null) {
            rewardsCallback = createRewardsCallback()
            rewardsUseCase?.execute(createRewardsCallback())
        }
    }

    /**
     * Replaces the adapter's whole list and redraws all rows, so an empty list clears the store.
     */
    open fun showRewards(rewards: List<PurchasableReward>) {
        adapter.rewards.clear()
        adapter.rewards.addAll(rewards)
        adapter.notifyDataSetChanged()
    }

    /**
     * The value passed to the purchase and gift-card screens; it stays 0 unless this is called.
     */
    fun setUserId(userId: Long) {
        this.userId = userId
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?)
            : View? =
            inflater.inflate(R.layout.levelup_fragment_rewards_store, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops delivery to a paused fragment and lets the next loadRewards run the use case again.
     */
    override fun onPause() {
        super.onPause()
        rewardsUseCase?.unsubscribe()
        rewardsCallback = null
    }

    override fun onStart() {
        super.onStart()

        val loaderManager = LoaderManager.getInstance(this)
        // initLoader keeps an existing loader with this id across restarts instead of creating a
        // new one.
        loaderManager.initLoader(LOADER_ID, Bundle(), RewardsLoaderCallback(this, requireContext()))

    }

    /**
     * Loading starts hidden; the header text puts the app name into the formatted header string.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setLoading(false)
        setupRecyclerView()
        headerView.text = getString(R.string.levelup_rewards_store_header_formatted, getString(R.string.app_name))
    }

    override fun onGiftCardClicked() {
        val intent = CommonHelpers.getActivityStartIntent(requireContext(), R.string.levelup_activity_send_gift_card)
        // A new GiftCard with isGift = true, sent along with the stored userId.
        val giftCard = GiftCard(isGift = true)
        SendGiftCardActivity.putExtras(intent, giftCard, userId)
        startActivity(intent)
    }

    /**
     * Open so subclasses can supply their own subscriber; the default is a RewardsStoreObserver
     * bound to this fragment.
     */
    open fun createRewardsCallback(): Subscriber<List<PurchasableReward>> {
        // Go create a rewards observer subscriber.
        return RewardsStoreObserver(this)
    }

    override fun onRewardClicked(reward: PurchasableReward) {
        val intent = CommonHelpers.getActivityStartIntent(requireContext(), R.string.levelup_activity_purchase_reward)
        PurchaseRewardActivity.putExtras(intent, userId, reward)
        startActivity(intent)
    }

    companion object {

        /**
         * Generated once, when the companion is first used, and shared by every instance.
         */
        val LOADER_ID = IdGenerator.generateId()

        /**
         * Static for Java callers; it just forwards to the fragment's setLoading.
         */
        @JvmStatic
        fun setLoadingState(fragment: RewardsStoreFragment, isLoading: Boolean) {
            fragment.setLoading(isLoading)
        }
    }


}

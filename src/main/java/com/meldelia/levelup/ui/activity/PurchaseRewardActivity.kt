package com.meldelia.levelup.ui.activity

import android.content.Intent
import android.os.Bundle
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.fragment.rewards.PurchaseRewardDetailsFragment
import app.common.kit.base.util.helper.AnalyticsHelper
import app.resources.strings.StringResourceIds

/**
 * [Activity] to handle buying a purchasable reward and displaying its details.
 */
open class PurchaseRewardActivity : AbstractRewardDetailsActivity() {

    /**
     * Gets the purchasable reward embedded in the activity's intent.
     *
     * @return the intent's purchasable reward.
     */
    private val purchasableReward: PurchasableReward
        get() = intent?.extras?.getParcelable(EXTRA_PURCHASABLE_REWARD)
                ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_PURCHASABLE_REWARD")

    /**
     * Show the details fragment.
     */
    open fun showDetailsFragment() {
        val fragment = PurchaseRewardDetailsFragmentImpl()
        // The purchasableReward getter rereads the intent on every access and throws
        // IllegalArgumentException when the extra is absent, so an intent not built with putExtras
        // fails here during onCreate.
        fragment.setRewardArguments(Bundle(), purchasableReward)
        supportFragmentManager.beginTransaction().apply {
            // The tag is the base PurchaseRewardDetailsFragment class name, not the Impl's, so a
            // tag lookup must use the base name.
            add(detailsContainer.id, fragment,
                    PurchaseRewardDetailsFragment::class.java.name)
            commit()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(StringResourceIds.levelup_title_purchase_reward)
        // detailUrl may be null; the image load is then skipped and no fallback image is set here.
        val imageUrl = purchasableReward.detailUrl
        if (null != imageUrl) {
            loadImage(imageUrl)
        }

        showDetailsFragment()
    }

    /**
     * Start the confirmation activity.
     */
    open fun startConfirmActivity(
            rewardInfo: RewardInfo, reward: PurchasableReward) {
        val intent = AnalyticsHelper.getActivityStartIntent(this,
                getString(StringResourceIds.levelup_activity_confirm_reward))
        ConfirmRewardActivity.start(intent,
                rewardInfo,
                reward.confirmationUrl,
                getString(StringResourceIds.levelup_title_purchase_reward_confirmation),
                getString(StringResourceIds.levelup_purchase_reward_confirmation_button),
                getString(StringResourceIds.levelup_purchase_reward_confirmation_header))

        startActivity(intent)
        // Finishing after the start keeps this screen out of the back stack, so Back from the
        // confirmation does not return to it.
        finish()
    }

    /**
     * Details fragment that hands the confirmation over to this activity.
     */
    open class PurchaseRewardDetailsFragmentImpl : PurchaseRewardDetailsFragment() {

        /**
         * The cast only holds while the host is a PurchaseRewardActivity or a subclass; any other
         * host throws ClassCastException.
         */
        override fun startConfirmActivity(
                rewardInfo: RewardInfo, reward: PurchasableReward) {
            (activity as PurchaseRewardActivity).startConfirmActivity(rewardInfo, reward)
        }
    }

    companion object {

        /**
         * The purchasable reward being viewed.
         */
        internal val EXTRA_PURCHASABLE_REWARD = AnalyticsHelper.extra(
                PurchaseRewardActivity::class.java, "purchasableReward")

        /**
         * Put the extras needed by this [Activity] into the given intent.
         *
         * @param intent      the intent to append to.
         * @param merchantId  the merchant ID.
         * @param reward      the reward to purchase.
         */
        fun putExtras(
                intent: Intent,
                merchantId: Long,
                reward: PurchasableReward) {
            // Both extras are required: the reward is read by the purchasableReward getter, and
            // merchantIdKey is the key the base activity uses.
            intent.putExtra(EXTRA_PURCHASABLE_REWARD, reward)
            intent.putExtra(merchantIdKey, merchantId)
        }
    }
}

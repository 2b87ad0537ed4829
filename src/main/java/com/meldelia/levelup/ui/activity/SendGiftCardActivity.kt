/*
 * Runs the gift-card sending flow inside one activity, which swaps fragments in the details
 * container. onCreate shows the details fragment. Choosing a card opens the form. Submitting the
 * form opens the review, and confirming starts the confirmation activity and finishes this one.
 * Each nested Impl fragment casts its host to SendGiftCardActivity and calls back into it, so
 * these fragments must be hosted here. The gift card is read from the intent on every access, so
 * the starting intent must be built with putExtras.
 */
package com.meldelia.levelup.ui.activity

import android.content.Intent
import android.os.Bundle
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardFormFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardReviewFragment
import app.common.kit.base.util.helper.AnalyticsHelper
import app.resources.strings.AnimRes
import app.resources.strings.DrawableRes
import app.resources.strings.StringResourceIds

/**
 * This class handles sending a gift card.
 */
open class SendGiftCardActivity : AbstractRewardDetailsActivity() {

    /** Get current gift card. */
    private val giftCard: GiftCard
        get() = intent.extras?.getParcelable(EXTRA_GIFT_CARD)
                ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_GIFT_CARD")

    /**
     * Set fallback image if necessary.
     */
    open fun setDefaultBackground() {
        // Gives the header image view a drawable to show; onCreate here loads no remote image of
        // its own.
        imageView.setDefaultImageResId(DrawableRes.levelup_rewards_store_gift_card_background)
    }

    /**
     * Show the details fragment.
     */
    open fun showDetailsFragment() {
        val fragment = SendGiftCardDetailsFragmentImpl()
        // Reading giftCard throws IllegalArgumentException when the intent lacks the extra.
        fragment.setGiftCardArguments(Bundle(), giftCard)
        supportFragmentManager.beginTransaction().apply {
            // Added without a back-stack entry, so pressing Back from the details fragment leaves
            // the activity.
            add(detailsContainer.id, fragment,
                    SendGiftCardDetailsFragmentImpl::class.java.name)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultBackground()

        showDetailsFragment()
    }

    /**
     * Called by the details fragment with a new GIFTCARD RewardInfo, and again by the review
     * fragment's edit action with the info already entered.
     */
    open fun showFormFragment(rewardInfo: RewardInfo, giftCard: GiftCard) {
        val form = SendGiftCardFormFragmentImpl()
        form.setRewardArguments(Bundle(), rewardInfo, giftCard)
        supportFragmentManager.beginTransaction().apply {
            // The back-stack entry lets Back return from the form to the previous fragment.
            addToBackStack(SendGiftCardFormFragmentImpl::class.java.name)
            replace(detailsContainer.id, form, SendGiftCardFormFragment::class.java.name)
            setCustomAnimations(AnimRes.levelup_window_slide_up, AnimRes.levelup_window_slide_down)
            commit()
        }
    }

    open fun showReviewFragment(info: RewardInfo, giftCard: GiftCard) {
        val reviewFragment = SendGiftCardReviewFragmentImpl()
        reviewFragment.putArguments(Bundle(), info, giftCard, merchantId)
        // The keyboard is hidden through whichever view holds focus; with no focused view this
        // step is skipped.
        val focusedView = currentFocus
        if (null != focusedView) {
            AnalyticsHelper.hideKeyboard(focusedView)
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction().apply {
            // onEdit pops back by this entry name, so the two names must stay the same.
            addToBackStack(SendGiftCardReviewFragmentImpl::class.java.name)
            replace(detailsContainer.id, reviewFragment, SendGiftCardReviewFragment::class.java.name)
            setCustomAnimations(AnimRes.levelup_window_slide_up, AnimRes.levelup_window_slide_down)
        }

        fragmentTransaction.commit()
    }

    open fun startConfirmActivity(rewardInfo: RewardInfo) {
        val intent = AnalyticsHelper.getActivityStartIntent(this,
                getString(StringResourceIds.levelup_activity_confirm_reward))
        // No confirmation URL is passed, and the title, button and subtitle texts come from
        // gift-card strings.
        ConfirmRewardActivity.start(intent,
                rewardInfo,
                null,
                resources.getString(StringResourceIds.levelup_confirm_reward_gift_card_title),
                resources.getString(StringResourceIds.levelup_confirm_reward_share_button_text),
                resources.getString(StringResourceIds.levelup_confirm_reward_gift_card_subtitle))
        startActivity(intent)
        // Finishing removes this activity, so Back from the confirmation screen does not return to
        // the review.
        finish()
    }

    /**
     * Details fragment that hands the chosen gift card over to this activity.
     */
    open class SendGiftCardDetailsFragmentImpl : SendGiftCardDetailsFragment() {

        override fun onGiftCardChosen(giftCard: GiftCard) {
            // The cast throws ClassCastException if another activity hosts this fragment.
            val activity = activity as SendGiftCardActivity
            // Only the reward type is set here; the form returns the completed info.
            activity.showFormFragment(RewardInfo(type = RewardInfo.Type.GIFTCARD), giftCard)
        }
    }

    /**
     * Form fragment that hands the entered reward info over to this activity.
     */
    open class SendGiftCardFormFragmentImpl : SendGiftCardFormFragment() {

        override fun onRewardInfoSubmitted(info: RewardInfo) {
            val activity = activity as SendGiftCardActivity
            // This giftCard is the form fragment's own property, because the nested class cannot
            // reach the activity's private getter.
            activity.showReviewFragment(info, giftCard)
        }
    }

    /**
     * Review fragment that hands its actions over to this activity.
     */
    open class SendGiftCardReviewFragmentImpl : SendGiftCardReviewFragment() {

        override fun onEdit(info: RewardInfo) {
            val fManager = requireFragmentManager()
            // Pop the back stack up to and including the review fragment's entry.
            fManager.popBackStack(SendGiftCardReviewFragmentImpl::class.java.name, 1)
            val activity = activity as SendGiftCardActivity
            // The form is shown again with the edited info. Running the pending transactions
            // applies the pop and the new form before this method returns.
            activity.showFormFragment(info, giftCard)
            requireFragmentManager().executePendingTransactions()
        }

        override fun onConfirm(info: RewardInfo) {
            val activity = activity as SendGiftCardActivity
            // The activity starts the confirmation screen and then finishes.
            activity.startConfirmActivity(info)
        }
    }

    companion object {

        /**
         * The parcelable gift card to view.
         */
        private val EXTRA_GIFT_CARD = AnalyticsHelper.extra(
                SendGiftCardActivity::class.java, "giftCard")

        /**
         * Put extras in an activity intent.
         *
         * @param intent      the intent to append to.
         * @param giftcard    the gift card to send.
         * @param merchantId  the merchant ID.
         */
        fun putExtras(
                intent: Intent, giftcard: GiftCard, merchantId: Long) {
            // Both extras are needed: the giftCard getter throws without its extra, and merchantId
            // is passed on to the review fragment.
            intent.putExtra(EXTRA_GIFT_CARD, giftcard)
            intent.putExtra(merchantIdKey, merchantId)
        }
    }
}

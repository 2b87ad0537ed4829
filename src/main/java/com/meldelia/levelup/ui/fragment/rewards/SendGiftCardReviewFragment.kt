/*
 * Shows a review screen for sending a gift card, with the recipient, the message and a confirm
 * prompt, and places the order when the user confirms. The caller must first supply the gift card,
 * merchant ID and reward info through putArguments, because the argument getters throw when these
 * are missing. onViewCreated fills the texts and then wires the buttons. Confirm builds a
 * GiftCardValueOrder request and hands it to LevelUpWorkerFragment together with a parcelable
 * callback. On success that callback finds this fragment by its class-name tag and calls
 * onConfirm, and server errors appear in a dialog.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.GiftCardValueOrder
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import app.resources.strings.LayoutRes
import app.resources.strings.StringResourceIds
import network.upload.ApiResponse
import network.upload.ApiResponse2
import network.upload.CacheRetriever
import network.upload.ResponseStatus
import network.upload.request.factory.GiftCardOrderRequestFactory
import com.shared.android.app.helper.util.AnalyticsHelper
import app.resources.strings.IdRes

abstract class SendGiftCardReviewFragment : AbstractContentFragment() {

    /**
     * Each view getter looks the view up again through requireView, so it only works while the
     * view exists; the !! throws if the layout lacks the id.
     */
    private val confirmText: TextView
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_review_confirm)!!

    private val confirmButton: Button
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_review_confirm_button)!!

    private val editButton: Button
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_review_edit_button)!!

    /**
     * Read from the arguments on each access; a missing bundle or a missing gift card entry throws
     * IllegalArgumentException.
     */
    protected val giftCard: GiftCard
        get() {
            val args = getArguments()
            val arg = if (args != null) args.getParcelable<GiftCard>(giftCardArg)
            else null
            if (arg != null) return arg
            else throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
        }

    /**
     * Only a missing bundle throws here; if the bundle exists but has no entry under the key,
     * Bundle.getLong returns 0.
     */
    private val merchantId: Long
        get() {
            val args = getArguments()
            if (args != null) return args.getLong(merchantIdArg)
            else throw IllegalArgumentException("Args are missing ARG_LONG_MERCHANT_ID")
        }

    private val messageText: TextView
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_review_message)!!

    private val nameText: TextView
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_review_name)!!

    private val rewardInfo: RewardInfo
        get() {
            val args = getArguments()
            val arg = if (args != null) args.getParcelable<RewardInfo>(rewardInfoArg)
            else null
            if (arg != null) return arg
            else throw IllegalArgumentException("Args are missing ARG_PARCELABLE_REWARD_INFO")
        }

    /**
     * Called by GiftCardOrderRequestCallback.onSuccess once the order request succeeds; subclasses
     * decide what follows.
     */
    internal abstract fun onConfirm(rewardInfo: RewardInfo)

    /**
     * Called from the edit button with the same reward info, so a subclass can return to the form
     * with it.
     */
    internal abstract fun onEdit(rewardInfo: RewardInfo)

    open fun hideMessage() {
        messageText.setVisibility(View.GONE)
    }

    open fun populateViews() {
        val message = rewardInfo.message
        if (message != null) messageText.setText(message) else hideMessage()
        nameText.setText(getString(StringResourceIds.levelup_send_gift_card_review_name_format,
                rewardInfo.name, rewardInfo.email))
        confirmText.setText(getString(StringResourceIds.levelup_send_gift_card_confirm_message,
                rewardInfo.name ?: rewardInfo.email))
    }

    open fun bindListeners() {
        confirmButton.setOnClickListener { requestGiftCardOrder() }
        editButton.setOnClickListener { onEdit(rewardInfo) }
    }

    /**
     * The order carries the merchant ID, the recipient's email, message and name, and the gift
     * card's value. The callback is given its own class name as its refresh tag and holds the
     * reward info that onSuccess later passes to onConfirm.
     */
    open fun requestGiftCardOrder() {
        val giftCardValueOrder = GiftCardValueOrder(
                merchantId,
                rewardInfo.email,
                rewardInfo.message,
                rewardInfo.name,
                giftCard.value)
        val apiResponse = GiftCardOrderRequestFactory(requireContext(), CacheRetriever()).build(
                giftCardValueOrder)
        LevelUpWorkerFragment.addFragment(requireFragmentManager(),
                apiResponse,
                GiftCardOrderRequestCallback(apiResponse,
                        GiftCardOrderRequestCallback::class.java.getName(),
                        rewardInfo))
    }

    /**
     * Sets [bundle] as this fragment's arguments and stores the gift card, merchant ID and reward info in it.
     */
    fun putArguments(bundle: Bundle, rewardInfo: RewardInfo, giftCard: GiftCard, merchantId: Long) {
        // The arguments are set before the entries are added, which still works because the same
        // bundle object is filled afterwards.
        super.setArguments(bundle)
        bundle.putParcelable(giftCardArg, giftCard)
        bundle.putLong(merchantIdArg, merchantId)
        bundle.putParcelable(rewardInfoArg, rewardInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.levelup_fragment_send_gift_card_review,
                container,
                false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cast requires the host to be an AppCompatActivity, otherwise it throws
     * ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getActivity() as AppCompatActivity).supportActionBar?.setTitle(
                StringResourceIds.levelup_title_send_gift_card_review)
        // The texts are filled before the listeners are attached, so the screen is complete before
        // any click reaches them.
        populateViews()
        bindListeners()
    }

    /**
     * Parcelable so that it can be rebuilt through CREATOR; it keeps the request, the tag and the
     * reward info it needs for onSuccess.
     */
    private class GiftCardOrderRequestCallback(
            private val request: ApiResponse,
            private val refreshFragmentTag: String,
            private val rewardInfo: RewardInfo) :
            AbstractRetryingRefreshCallback<Parcelable>(request, refreshFragmentTag, false) {

        override fun handleFailure(activity: FragmentActivity,
                apiResponse: ApiResponse2, allowRetry: Boolean) {
            // Only ERROR_SERVER shows a dialog, with its title and message taken from
            // AnalyticsHelper; every other status goes to the base class along with allowRetry.
            if (apiResponse.status == ResponseStatus.ERROR_SERVER) {
                val activity2 = activity
                val apiResponse2 = apiResponse
                val title = AnalyticsHelper.getErrorTitle(activity2, apiResponse2)
                val message = AnalyticsHelper.getErrorMessage(activity2, apiResponse2)
                BasicDialogFragment().apply { putArguments(Bundle(), title, message, false) }.show(
                        activity.getSupportFragmentManager(),
                        BasicDialogFragment::class.java.getName())
            } else {
                super.handleFailure(activity, apiResponse, allowRetry)
            }
        }

        /**
         * Dismisses the progress dialog once the request ends.
         */
        override fun onFinish(activity: FragmentActivity) {
            ProgressDialogFragment.dismissIfShown(activity.getSupportFragmentManager())
        }

        /**
         * This needs a SendGiftCardReviewFragment added under its class name as tag; if none is
         * found, the cast of null throws.
         */
        override fun onSuccess(activity: FragmentActivity, `object`: Parcelable?,
                allowRetry: Boolean) {
            (activity.getSupportFragmentManager().findFragmentByTag(
                    SendGiftCardReviewFragment::class.java.getName()) as SendGiftCardReviewFragment).onConfirm(
                    rewardInfo)
        }

        override fun describeContents(): Int = 0

        /**
         * The write order of request, tag and reward info must match the read order in
         * createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(request, flags)
            out.writeString(refreshFragmentTag)
            out.writeParcelable(rewardInfo, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GiftCardOrderRequestCallback> {
                // Reads the values back in the order they were written; each !! makes a null value
                // fail while the callback is rebuilt.
                override fun createFromParcel(parcel: Parcel): GiftCardOrderRequestCallback =
                        GiftCardOrderRequestCallback(
                                parcel.readParcelable<ApiResponse>(
                                        GiftCardOrderRequestCallback::class.java.classLoader)!!,
                                parcel.readString()!!,
                                parcel.readParcelable<RewardInfo>(
                                        GiftCardOrderRequestCallback::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<GiftCardOrderRequestCallback?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * These are the bundle keys that putArguments writes and the property getters read.
     */
    companion object {
        private val giftCardArg = AnalyticsHelper.arg(SendGiftCardReviewFragment::class.java, "giftCard")
        private val merchantIdArg = AnalyticsHelper.arg(SendGiftCardReviewFragment::class.java, "merchantId")
        private val rewardInfoArg = AnalyticsHelper.arg(SendGiftCardReviewFragment::class.java, "rewardInfo")
    }
}

/*
 * Shows one purchasable reward taken from the fragment arguments, checks whether the user can pay,
 * and posts a purchase request for it. After the view is created, the title, cost and description
 * are filled in and click listeners are attached. Each onResume restarts the eligibility loader
 * while isPaymentEligible is false; its callbacks either show or dismiss the not-eligible dialog.
 * A purchase is a POST run by a LevelUpWorkerFragment, and on success subclasses get
 * startConfirmActivity. The nested callbacks find this fragment by the tag
 * PurchaseRewardDetailsFragment::class.java.name, so it must be added with that tag.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import app.common.lib.core.util.helpers.CommonHelpers
import network.upload.AbstractRequest
import network.upload.ApiRequest
import network.upload.ApiResponse
import network.upload.ApiResponse2
import network.upload.ResponseStatus
import network.upload.CacheRetriever
import network.upload.HttpMethod
import network.upload.request.factory.ApiRequestConfig
import app.provider.PaymentTokenContract
import app.levelup.sdk.ui.R
import app.levelup.sdk.ui.fragment.rewards.ConfirmPurchaseListener
import app.loader.callback.EligibilityCallbacks
import app.util.IdGenerator
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.PurchasedReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.model.RewardPurchase
import com.meldelia.levelup.core.model.factory.json.PurchasedRewardJsonFactory
import com.meldelia.levelup.core.model.factory.json.RewardPurchaseJsonFactory
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import kotlinx.android.parcel.Parcelize

/**
 * Abstract fragment to show a purchasable reward's details.
 */
abstract class PurchaseRewardDetailsFragment : AbstractContentFragment() {

    companion object {
        /**
         * Bundle key for the reward; setRewardArguments writes it and rewardArgument reads it.
         */
        val ARG_REWARD = CommonHelpers.arg(PurchaseRewardDetailsFragment::class.java, "reward")

        /**
         * Generated once, when the companion is first used, so every instance shares the same
         * eligibility loader id.
         */
        val LOADER_ID = IdGenerator.generateId()

        /**
         * Saved-state key that lets the eligibility flag survive recreation, so onResume can skip
         * the check.
         */
        val IS_PAYMENT_ELIGIBLE_STATE = CommonHelpers.state(
                PurchaseRewardDetailsFragment::class.java, "isPaymentEligible")
    }

    /**
     * Becomes true in onPaymentEligible and false in showNotEligibleDialog; while it is false,
     * each onResume runs the eligibility check again.
     */
    private var isPaymentEligible = false

    /**
     * Each of these view getters calls requireView, so it only works between onCreateView and
     * onDestroyView; a missing id throws instead of returning null.
     */
    val descriptionView: TextView
        get() = requireView().findViewById(R.id.levelup_purchase_reward_details_description)!!

    val purchaseButton: Button
        get() = requireView().findViewById(R.id.levelup_purchase_reward_details_button)!!

    val infoLayout: LinearLayout
        get() = requireView().findViewById(R.id.levelup_purchase_reward_details_info)!!

    /**
     * Read again from the arguments on every access; it throws when setRewardArguments was never
     * called.
     */
    val rewardArgument: PurchasableReward
        get() {
            val rewardArg = arguments?.getParcelable<PurchasableReward>(ARG_REWARD)
            return rewardArg ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD")
        }

    val titleView: TextView
        get() = requireView().findViewById(R.id.levelup_purchase_reward_details_title)!!

    val costView: TextView
        get() = requireView().findViewById(R.id.levelup_purchase_reward_details_cost)!!

    /**
     * Called from onViewCreated, so the views already exist.
     */
    open fun bindClickListeners() {
        infoLayout.setOnClickListener { showInfoDialog() }
        purchaseButton.setOnClickListener { showPurchaseConfirmationDialog() }
    }

    open fun bindRewardDetails() {
        // The price goes through MonetaryValue, which adds the currency symbol for the current
        // context.
        costView.text = MonetaryValue(rewardArgument.priceAmount).getFormattedAmountWithCurrencySymbol(requireContext())
        // Turns each literal backslash-n pair into a real line break, so "Free\nCoffee" as sent
        // shows on two lines.
        descriptionView.text = rewardArgument.description.replace("\\n", "\n")
        titleView.text = rewardArgument.name
    }

    /**
     * Called when payment has been verified to have been enabled.
     */
    open fun onPaymentEligible() {
        // Setting the flag stops the next onResume from running the eligibility loader again.
        isPaymentEligible = true

        // Dismiss a previously shown eligibility dialog fragment IF a payment token could be found.
        requireFragmentManager()
                .findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment
                        .getJavaClassKey())?.apply {
                    (this as DialogFragment).dismiss()
                }
    }

    /**
     * Show the dialog when the user is not eligible for payments.
     */
    open fun showNotEligibleDialog() {
        // Clearing the flag means the check runs again on the next onResume, for example after the
        // user adds a payment method.
        isPaymentEligible = false
        // The tag lookup keeps a second not-eligible dialog from stacking when the check fails
        // again on a later resume.
        if (requireFragmentManager()
                        .findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment
                                .getJavaClassKey()) == null) {
            AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment()
                    .show(requireFragmentManager(), AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment
                            .getJavaClassKey())
        }

    }

    open fun showInfoDialog() {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.levelup_purchase_reward_details_info_dialog_header)
            setMessage(R.string.levelup_purchase_reward_details_info_dialog_message)
            setPositiveButton(R.string.levelup_generic_ok, null)
        }
                .show()
    }

    open fun showPurchaseConfirmationDialog() {
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.levelup_purchase_reward_confirmation_dialog_title)
            setMessage(R.string.levelup_purchase_reward_confirmation_dialog_message)
            // The confirm button is given a ConfirmPurchaseListener bound to this fragment; cancel
            // just closes the dialog.
            setPositiveButton(R.string.levelup_transfer_reward_confirmation_dialog_confirm_button, ConfirmPurchaseListener(this@PurchaseRewardDetailsFragment))
            setNegativeButton(R.string.levelup_purchase_reward_confirmation_dialog_cancel_button, null)
        }.create().show()

    }

    open fun purchaseReward() {
        // Starts as a plain REWARD; a transfer URL may be added once the purchase succeeds.
        val rewardInfo = RewardInfo(type = RewardInfo.Type.REWARD)

        val purchase = RewardPurchase(rewardArgument.id, true)

        val configuration = ApiRequestConfig(requireContext(), CacheRetriever())

        // Builds a POST to the v15 reward_purchases endpoint whose body is the serialized
        // RewardPurchase.
        val request = ApiRequest(
                configuration.context,
                HttpMethod.POST,
                "v15",
                "reward_purchases",
                null,
                RewardPurchaseJsonFactory().toRequestSerializer(purchase),
                configuration.retriever)

        // Holds the reward info and reward, so the success path can hand them to
        // startConfirmActivity after the request ends.
        val configCallback = PurchasableRewardOrderRequestCallback(
                request, rewardInfo, rewardArgument)

        // The worker fragment runs the request and reports back through the callback, not through
        // this fragment.
        LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, configCallback)
    }

    /**
     * Subclasses decide which screen confirms the purchase; the success callback calls this with
     * the possibly updated RewardInfo.
     */
    abstract fun startConfirmActivity(rewardInfo: RewardInfo,
                                      reward: PurchasableReward)


    /**
     * Parcelable so it can be kept with the worker fragment that runs the payment-token request.
     */
    @Parcelize
    private class PaymentTokenRefreshCallback(
            val request: AbstractRequest,
            val refreshFragmentTag: String
    ) : AbstractPaymentTokenRefreshCallback(request, refreshFragmentTag) {
        override fun handleFailure(activity: FragmentActivity,
                                   errorResponse: ApiResponse2,
                                   showDialog: Boolean) {
            //If status is not found, then not eligible for payments.
            if (errorResponse.status == ResponseStatus.ERROR_NOT_FOUND) {
                // A not-found status means no payment token, so the not-eligible dialog is shown;
                // all other failures go to the base class.
                val fragment = activity.supportFragmentManager
                        .findFragmentByTag(PurchaseRewardDetailsFragment::class.java
                                .name) as PurchaseRewardDetailsFragment
                fragment.showNotEligibleDialog()
            } else {
                super.handleFailure(activity, errorResponse, showDialog)
            }
        }
    }

    @Parcelize
    private class PurchasableRewardOrderRequestCallback(
            val request: AbstractRequest,
            var rewardInfo: RewardInfo,
            val reward: PurchasableReward
    ) : AbstractRetryingRefreshCallback<PurchasedReward>(request, PurchasableRewardOrderRequestCallback::class.java.name, false) {

        override fun handleFailure(activity: FragmentActivity,
                                   errorResponse: ApiResponse2,
                                   showDialog: Boolean) {
            // Server errors get a simple dialog built from the response's title and message; other
            // statuses keep the base class handling.
            if (errorResponse.status == ResponseStatus.ERROR_SERVER) {
                val title = CommonHelpers.getErrorTitle(activity, errorResponse)
                val message = CommonHelpers.getErrorMessage(activity, errorResponse)

                val fragment = BasicDialogFragment()
                fragment.putArguments(Bundle(), title, message, false)
                fragment.show(activity.supportFragmentManager, BasicDialogFragment::class.java.name)
            } else {
                super.handleFailure(activity, errorResponse, showDialog)
            }
        }

        /**
         * Dismisses any progress dialog when the request finishes, whether it succeeded or failed.
         */
        override fun onFinish(activity: FragmentActivity) {
            ProgressDialogFragment.dismissIfShown(activity.supportFragmentManager)
        }

        /**
         * An empty body gives null instead of a parse error, and onSuccess then goes on without a
         * transfer URL.
         */
        override fun parseBody(context: Context, response: ApiResponse2): PurchasedReward? {
            val responseBody = response.body
            return if (responseBody != null) PurchasedRewardJsonFactory().from(responseBody) else null
        }

        override fun onSuccess(activity: FragmentActivity,
                               purchasedReward: PurchasedReward?,
                               isFromRetry: Boolean) {

            // Only a non-null transferUrl is copied in; otherwise the REWARD info from
            // purchaseReward is passed on unchanged.
            if (purchasedReward?.transferUrl != null) {
                rewardInfo = rewardInfo.copy(transferUrl = purchasedReward.transferUrl!!)
            }

            // The cast throws if no fragment has this tag, so the details fragment must still be
            // attached when the request ends.
            val fragment = activity.supportFragmentManager
                    .findFragmentByTag(PurchaseRewardDetailsFragment::class.java.name) as PurchaseRewardDetailsFragment
            fragment.startConfirmActivity(rewardInfo, reward)
        }
    }

    /**
     * See [androidx.fragment.app.Fragment.setArguments].
     *
     * @param b The fragment's [Bundle].
     * @param reward The reward to pass to the new fragment.
     */
    fun setRewardArguments(
            b: Bundle, reward: PurchasableReward) {
        // The same Bundle becomes the arguments, so the reward put into it next is what
        // rewardArgument reads.
        super.setArguments(b)
        b.putParcelable(ARG_REWARD, reward)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only restored on recreation; a new instance starts as not eligible and runs the check on
        // its first resume.
        if (savedInstanceState != null) {
            isPaymentEligible = savedInstanceState
                    .getBoolean(IS_PAYMENT_ELIGIBLE_STATE)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater
                .inflate(R.layout.levelup_fragment_purchase_reward_details,
                        container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()

        // restartLoader, not initLoader, so each resume runs a new check instead of reusing an
        // earlier result.
        if (!isPaymentEligible) {
            LoaderManager.getInstance(this)
                    .restartLoader(LOADER_ID, null, PaymentEligibilityCallback())
        }
    }

    /**
     * Stores the flag under the key that onCreate reads back.
     */
    override fun onSaveInstanceState(b: Bundle) {
        b.putBoolean(IS_PAYMENT_ELIGIBLE_STATE, isPaymentEligible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.setTitle(R.string.levelup_title_purchase_reward_details)
        bindClickListeners()
        bindRewardDetails()
    }

    /**
     * Inner class, so its callbacks reach this fragment's fragment manager, context and
     * onPaymentEligible directly.
     */
    private inner class PaymentEligibilityCallback : EligibilityCallbacks(requireContext()) {
        override fun onEligibilityResult(isEligible: Boolean?, request: ApiResponse) {
            // The result's request is run by a worker fragment that refreshes the payment-token
            // content URI; a not-found failure there leads to the not-eligible dialog.
            val callback = PaymentTokenRefreshCallback(request, PaymentTokenRefreshCallback::class.java.name)
            LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, callback,
                    PaymentTokenContract.getContentUri(requireContext().applicationContext), null, null)
        }

        override fun onEligible() {
            onPaymentEligible()
        }

        /**
         * Returns false once the activity is finishing, and true at all other times.
         */
        override fun isEligible(): Boolean {
            return !requireActivity().isFinishing
        }
    }
}

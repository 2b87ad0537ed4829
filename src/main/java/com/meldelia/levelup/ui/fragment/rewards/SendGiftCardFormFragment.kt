package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import app.provider.PaymentTokenContract
import network.upload.ApiResponse
import network.upload.ApiResponse2
import network.upload.ResponseStatus
import app.resources.strings.IdRes
import app.resources.strings.LayoutRes
import app.resources.strings.StringResourceIds
import app.ui.listeners.rewards.SubmitClickListener
import app.loader.callback.EligibilityCallbacks
import app.util.IdGenerator
import app.util.InputValidator
import app.util.Key
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment

/**
 * Fragment for entering the gift card recipient's details.
 */
public abstract class SendGiftCardFormFragment : AbstractContentFragment() {

    /**
     * Loader callbacks that start a payment token refresh request.
     */
    private inner class RefreshWorkerCallback : EligibilityCallbacks(requireContext()) {
        /**
         * Once the activity is finishing, no eligibility work is started.
         */
        override fun isEligible(): Boolean {
            return !requireActivity().isFinishing
        }

        override fun onEligibilityResult(showDialog: Boolean?, request: ApiResponse) {
            // The worker fragment is added at once, with the callback's class name passed as its
            // tag.
            LevelUpWorkerFragment.addFragmentNow(
                requireFragmentManager(),
                request,
                PaymentTokenRefreshCallback(
                    request,
                    PaymentTokenRefreshCallback::class.java.name
                ),
                PaymentTokenContract.getContentUri(requireContext().applicationContext),
                null,
                null
            )
        }

        /**
         * Marks the user eligible, which stops further refreshes on resume.
         */
        override fun onEligible() {
            dismissNotPaymentEligibleDialog()
        }
    }

    /**
     * WorkerFragment callback for the payment token refresh request.
     *
     * @param request the refresh request
     * @param refreshFragmentTag Tag of the [LevelUpWorkerFragment] performing the request
     */
    private class PaymentTokenRefreshCallback internal constructor(
        private val request: ApiResponse,
        private val refreshFragmentTag: String
    ) : AbstractPaymentTokenRefreshCallback(
        request,
        refreshFragmentTag
    ) {
        override fun handleFailure(
            activity: FragmentActivity,
            errorResponse: ApiResponse2,
            showError: Boolean
        ) {
            val status = errorResponse.status
            // Only ERROR_NOT_FOUND shows the not-eligible dialog. The lookup expects the form
            // fragment to be added with its class name as tag; if it isn't, the non-null cast
            // throws.
            if (status == ResponseStatus.ERROR_NOT_FOUND)
                (activity.supportFragmentManager.findFragmentByTag(SendGiftCardFormFragment::class.java.name) as SendGiftCardFormFragment).showNotPaymentEligibleDialog()
            else
                super.handleFailure(activity, errorResponse, showError)
        }

        /**
         * Fields are written in the order createFromParcel reads them back: request first, then
         * tag. Changing one side alone breaks restoring.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(request, flags)
            out.writeString(refreshFragmentTag)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PaymentTokenRefreshCallback> =
                object : Parcelable.Creator<PaymentTokenRefreshCallback> {
                    override fun createFromParcel(`in`: Parcel): PaymentTokenRefreshCallback {
                        return PaymentTokenRefreshCallback(
                            `in`.readParcelable(PaymentTokenRefreshCallback::class.java.classLoader)!!,
                            `in`.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PaymentTokenRefreshCallback?> {
                        return arrayOfNulls<PaymentTokenRefreshCallback>(size)
                    }
                }
        }

    }

    /**
     * EditText for the user's email.
     */
    private val emailField: EditText
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_form_email)!!

    /**
     * EditText for the optional gift message.
     */
    private val messageField: EditText
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_form_message)!!

    /**
     * EditText for the user's name.
     */
    private val nameField: EditText
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_form_name)!!

    /**
     * TextView for the gift card's price.
     */
    private val titleView: TextView
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_form_title)!!

    /**
     * Button that submits the entered information.
     */
    private val submitButton: Button
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_form_button)!!

    /**
     * Whether the user has been found eligible for payment.
     */
    public var paymentEligible: Boolean = false

    /**
     * Returns the stored [GiftCard] argument or throws an exception.
     *
     * @throws IllegalArgumentException if the argument cannot be found
     */
    protected val giftCard: GiftCard
        get() {
            // Throws when there are no arguments or no card is stored under the key.
            arguments?.let {
                it.getParcelable<GiftCard>(ARG_PARCELABLE_GIFT_CARD)?.let {
                    return it
                }
            }
            throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
        }

    /**
     * Returns the stored [RewardInfo] argument or throws an exception.
     *
     * @throws IllegalArgumentException if the argument cannot be found
     */
    private val rewardInfo: RewardInfo
        get() {
            // Throws when there are no arguments or no reward info is stored under the key.
            arguments?.let {
                it.getParcelable<RewardInfo>(ARG_PARCELABLE_REWARD_INFO)?.let {
                    return it
                }
            }
            throw IllegalArgumentException("Args are missing ARG_PARCELABLE_REWARD_INFO")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.setTitle(StringResourceIds.levelup_title_send_gift_card_form)

        // On first creation there is no saved state and the flag stays false, so onResume starts
        // the eligibility check.
        savedInstanceState?.let {
            paymentEligible = it.getBoolean(ARG_IS_PAYMENT_ELIGIBLE_STATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.levelup_fragment_send_gift_card_form, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The refresh runs on every resume until the user is found eligible, and it always uses
        // the same LOADER_ID.
        if (!paymentEligible) {
            LoaderManager.getInstance(this).restartLoader(
                LOADER_ID,
                null,
                RefreshWorkerCallback()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        submitButton.setOnClickListener(SubmitClickListener(this))

        // The fields start from the RewardInfo argument, so a missing argument throws here when
        // the view is created.
        messageField.setText(rewardInfo.message)
        nameField.setText(rewardInfo.name)
        emailField.setText(rewardInfo.email)

        // Unlike the value options on the details screen, the price here keeps its cents.
        titleView.text = giftCard.value
            .getFormattedAmountWithCurrencySymbol(requireContext())
    }

    /**
     * Saving the flag lets a recreated fragment skip the check if the user was already found
     * eligible.
     */
    override fun onSaveInstanceState(state: Bundle) {
        state.putBoolean(ARG_IS_PAYMENT_ELIGIBLE_STATE, paymentEligible)
    }

    /**
     * Submits the form.
     */
    open fun submitForm() {
        // Nothing is submitted while the email is invalid. Name and message are not checked and
        // may be empty.
        if (InputValidator.isValidEmail(emailField)) {
            onRewardInfoSubmitted(
                RewardInfo(
                    email = emailField.text.toString(),
                    message = messageField.text.toString(),
                    name = nameField.text.toString(),
                    type = RewardInfo.Type.GIFTCARD
                )
            )
        }
    }

    /**
     * Called when the the reward info is valid.
     *
     * @param rewardInfo reward info.
     */
    protected abstract fun onRewardInfoSubmitted(rewardInfo: RewardInfo)

    /**
     * Set the passed arguments as this fragment's arguments.
     *
     * @param arguments arguments to set as this fragment's arguments.
     * @param rewardInfo reward information for this fragment.
     * @param card gift card for this fragment.
     */
    fun setRewardArguments(
        arguments: Bundle,
        rewardInfo: RewardInfo,
        card: GiftCard
    ) {
        super.setArguments(arguments)
        arguments.putParcelable(SendGiftCardFormFragment.ARG_PARCELABLE_GIFT_CARD, card)
        arguments.putParcelable(SendGiftCardFormFragment.ARG_PARCELABLE_REWARD_INFO, rewardInfo)
    }

    /**
     * Marks the user as not payment eligible and shows the dialog if it isn't already shown.
     */
    open fun showNotPaymentEligibleDialog() {
        // Resetting the flag makes the next onResume check eligibility again. The tag lookup keeps
        // a second copy of the dialog from being shown.
        paymentEligible = false

        if (null == requireFragmentManager().findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.javaClassKey)) {
            AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment().show(
                requireFragmentManager(),
                AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.javaClassKey
            )
        }
    }

    /**
     * Marks the user as payment eligible and dismisses the dialog if it is shown.
     */
    protected open fun dismissNotPaymentEligibleDialog() {
        // Setting the flag stops later resumes from refreshing. The safe cast makes this a no-op
        // when no dialog is shown.
        paymentEligible = true

        (requireFragmentManager().findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.javaClassKey) as DialogFragment?)?.dismiss()
    }

    public companion object {
        /**
         * Loader id for [RefreshWorkerCallback].
         */
        private val LOADER_ID = IdGenerator.generateId()

        /**
         * Extra that stores a GiftCard parcelable required for the form fragment.
         */
        public val ARG_PARCELABLE_GIFT_CARD: String =
                Key.arg(SendGiftCardFormFragment::class.java, "giftcard")

        /**
         * Required String argument key [RewardInfo].
         */
        public val ARG_PARCELABLE_REWARD_INFO: String =
                Key.arg(SendGiftCardFormFragment::class.java, "rewardInfo")

        /**
         * Save State boolean for showing the not payment eligible dialog.
         */
        private val ARG_IS_PAYMENT_ELIGIBLE_STATE =
                Key.state(SendGiftCardFormFragment::class.java, "isPaymentEligible")
    }
}

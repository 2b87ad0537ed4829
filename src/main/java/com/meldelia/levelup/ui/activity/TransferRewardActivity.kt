/*
 * Shows a reward's transfer details and runs the transfer, then hands off to a confirmation
 * screen. onCreate reads the Reward from the launching intent, loads its image and adds
 * TransferRewardDetailsFragmentImpl. That fragment's submitTransfer posts a RewardTransfer through
 * a LevelUpWorkerFragment. RewardTransferRequestCallback then copies any returned transfer URL
 * into the RewardInfo and calls startConfirmation, which launches ConfirmRewardActivity and
 * finishes this activity. Paused-reward refreshes go from the fragment to requestReward and are
 * handled by PausableRewardRequestCallback. Both callbacks implement Parcelable with hand-written
 * CREATORs.
 */
package com.meldelia.levelup.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.meldelia.levelup.core.model.Reward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.model.RewardTransfer
import com.meldelia.levelup.core.model.TransferredReward
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory
import com.meldelia.levelup.core.model.factory.json.RewardTransferJsonFactory
import com.meldelia.levelup.core.model.factory.json.TransferredRewardJsonFactory
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import com.meldelia.levelup.ui.fragment.rewards.TransferRewardDetailsFragment
import com.shared.android.app.helper.util.AnalyticsHelper
import network.upload.AbstractRequest
import network.upload.ApiRequest
import network.upload.ApiResponse2
import network.upload.CacheRetriever
import network.upload.ResponseStatus
import network.upload.HttpMethod
import network.upload.request.factory.MerchantRewardRequestFactory
import network.upload.request.factory.ApiRequestConfig
import app.provider.RewardContract
import app.resources.strings.StringResourceIds

open class TransferRewardActivity : AbstractRewardDetailsActivity() {

    /**
     * The [Reward] passed in the launching intent.
     */
    val reward: Reward
        get() = intent?.extras?.getParcelable<Reward>(rewardExtraKey)
            ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_REWARD")

    /**
     * The reward getter throws IllegalArgumentException when the extra is absent, so an intent not
     * filled by putRewardExtras fails here on the loadImage line.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(StringResourceIds.levelup_title_transfer_reward)
        // loadImage runs only when the reward has a detail URL; otherwise no image is requested.
        reward.detailUrl?.let(::loadImage)
        addDetailsFragment()
    }

    /**
     * Open so subclasses can supply a different details fragment; the fragment is tagged with its
     * class name inside the container from the base activity.
     */
    open fun addDetailsFragment() {
        val reward = reward
        val detailsFragment = TransferRewardDetailsFragmentImpl()

        // The reward travels to the fragment in a fresh arguments Bundle.
        detailsFragment.putArguments(Bundle(), reward)

        supportFragmentManager.beginTransaction()
            .add(
                detailsContainer.id,
                detailsFragment,
                TransferRewardDetailsFragmentImpl::class.java.name
            )
            .commit()
    }

    /**
     * Reached from RewardTransferRequestCallback.onSuccess with a RewardInfo that may already
     * carry a transfer URL.
     */
    open fun startConfirmation(reward: Reward, rewardInfo: RewardInfo) {
        val confirmActivityIntent = AnalyticsHelper.createActivityIntent(
            this, getString(StringResourceIds.levelup_activity_confirm_reward))

        // ConfirmRewardActivity.start fills the intent with the reward info, the reward's
        // confirmation URL and three localized strings: title, button label and header.
        ConfirmRewardActivity.start(
            confirmActivityIntent,
            rewardInfo,
            reward.confirmationUrl,
            getString(StringResourceIds.levelup_title_transfer_reward_confirmation),
            getString(StringResourceIds.levelup_transfer_reward_confirmation_button),
            getString(StringResourceIds.levelup_transfer_reward_confirmation_header))

        startActivity(confirmActivityIntent)
        // Finishing means the confirmation screen replaces this one rather than stacking above it.
        finish()
    }

    /**
     * merchantId comes from the base activity, so this relies on the merchant id extra that
     * putRewardExtras stores.
     */
    open fun requestReward(rewardId: String, isPaused: Boolean) {
        val request = MerchantRewardRequestFactory(
            this, CacheRetriever())
            .create(merchantId, rewardId, isPaused)

        LevelUpWorkerFragment.addFragmentNow(
            supportFragmentManager, request, PausableRewardRequestCallback())
    }

    /**
     * [LevelUpWorkerFragment.FragmentCallback] subclass that handles a paused [Reward]
     * refresh.
     */
    protected class PausableRewardRequestCallback : AbstractSubmitRequestCallback<Reward>() {
        /**
         * The callback holds no state, so nothing but a marker int is parcelled.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The marker 1 is what createFromParcel checks; a 0 there yields null instead of an
            // instance.
            dest.writeInt(1)
        }

        /**
         * A response with no body is treated as an error by throwing ResponseException. A parsed
         * reward is also written through AnalyticsHelper.logInsert into the RewardContract content
         * URI, keyed on "id".
         */
        override fun parseBody(context: Context, response: ApiResponse2): Reward? {
            val data = response.body
                ?: throw LevelUpWorkerFragment.ResponseException(response, null)

            val reward = RewardJsonFactory().from(data)

            AnalyticsHelper.logInsert(context, RewardContract.getContentUri(context),
                RewardContract.toContentValues(reward), "id")

            return reward
        }

        companion object {

            @JvmField
            val CREATOR = PausableRewardRequestCallbackCreator()

            class PausableRewardRequestCallbackCreator :
                Parcelable.Creator<PausableRewardRequestCallback> {
                override fun createFromParcel(`in`: Parcel): PausableRewardRequestCallback? {
                    return if (0 == `in`.readInt()) {
                        null
                    } else PausableRewardRequestCallback()
                }

                override fun newArray(size: Int): Array<PausableRewardRequestCallback?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * [LevelUpWorkerFragment.FragmentCallback] subclass that handles [RewardTransfer] processing.
     */
    protected class RewardTransferRequestCallback(
        request: AbstractRequest,
        refreshFragmentTag: String,
        val reward: Reward,
        private var rewardInfo: RewardInfo
    ) : AbstractRetryingRefreshCallback<TransferredReward>(request,
                                                           refreshFragmentTag,
                                                           false) {

        /**
         * Copies of the constructor arguments kept so writeToParcel can write them out.
         */
        private val transferRequest = request

        private val refreshTag = refreshFragmentTag

        /**
         * Called when the request ends; closes the progress dialog if one is showing.
         */
        override fun onFinish(activity: FragmentActivity) {
            ProgressDialogFragment.dismissIfShown(activity.supportFragmentManager)
        }

        override fun handleFailure(
            activity: FragmentActivity, errorResponse: ApiResponse2, showErrorDialogImmediate: Boolean
        ) {
            // Server errors get a BasicDialogFragment whose title and message come from the
            // response; every other status takes the superclass's handling.
            if (errorResponse.status === ResponseStatus.ERROR_SERVER) {
                val title = AnalyticsHelper.getErrorTitle(activity, errorResponse)
                val message = AnalyticsHelper.getErrorMessage(activity, errorResponse)
                val f = BasicDialogFragment()
                f.putArguments(Bundle(), title, message, false)
                f.show(activity.supportFragmentManager, BasicDialogFragment::class.java.name)
            } else {
                super.handleFailure(activity, errorResponse, showErrorDialogImmediate)
            }
        }

        /**
         * Example: if the result is null or has no transfer URL, rewardInfo keeps type REWARD with
         * no URL. If a URL comes back, a copy carrying it replaces the field, and that updated
         * value is also what writeToParcel saves. The cast throws ClassCastException if the host
         * is not a TransferRewardActivity.
         */
        override fun onSuccess(activity: FragmentActivity, result: TransferredReward?,
                               fromMemory: Boolean) {
            val transferUrl = result?.transferUrl
            if (transferUrl != null) {
                rewardInfo = rewardInfo.copy(transferUrl = transferUrl)
            }
            (activity as TransferRewardActivity).startConfirmation(reward, rewardInfo)
        }

        /**
         * Unlike PausableRewardRequestCallback, a missing body is not an error here; it yields a
         * null result, which onSuccess accepts.
         */
        override fun parseBody(context: Context, response: ApiResponse2): TransferredReward? {
            val data = response.body
            return if (null != data) {
                TransferredRewardJsonFactory().from(data)
            } else null
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is request, tag, reward, rewardInfo; createFromParcel reads in the same
         * order, so the two must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(transferRequest, flags)
            dest.writeString(refreshTag)
            dest.writeParcelable(reward, flags)
            dest.writeParcelable(rewardInfo, flags)
        }

        companion object {

            @JvmField
            val CREATOR = RewardTransferRequestCallbackCreator()

            class RewardTransferRequestCallbackCreator :
                Parcelable.Creator<RewardTransferRequestCallback> {
                override fun createFromParcel(`in`: Parcel): RewardTransferRequestCallback {
                    // Each value is read with this class's class loader. The !! turns any null
                    // parcelable into a NullPointerException, and the cast fails on a null string.
                    return RewardTransferRequestCallback(`in`.readParcelable<AbstractRequest>(
                        RewardTransferRequestCallback::class.java.classLoader)!!,
                                                         `in`.readString() as String,
                                                         `in`.readParcelable<Reward>(
                        RewardTransferRequestCallback::class.java.classLoader)!!,
                                                         `in`.readParcelable<RewardInfo>(
                        RewardTransferRequestCallback::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<RewardTransferRequestCallback?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    open class TransferRewardDetailsFragmentImpl : TransferRewardDetailsFragment() {

        /**
         * Builds a non-canceled RewardTransfer for the reward and sends it as a serialized POST
         * body to the "reward_transfers" path under "v15".
         */
        override fun submitTransfer(activity: FragmentActivity, reward: Reward) {
            val transfer = RewardTransfer(rewardId = reward.id, canceled = false)

            val config = ApiRequestConfig(requireContext(), CacheRetriever())
            val request = ApiRequest(config.context,
                                     HttpMethod.POST,
                                     "v15",
                                     "reward_transfers",
                                     null,
                                     RewardTransferJsonFactory().toRequestSerializer(transfer),
                                     config.retriever)

            // The starting RewardInfo has type REWARD and no transfer URL; onSuccess fills the URL
            // in later.
            val rewardInfo = RewardInfo(type = RewardInfo.Type.REWARD)

            // The callback gets the same request object and its own class name as the refresh
            // fragment tag, which are the values it later parcels.
            LevelUpWorkerFragment.addFragment(
                requireFragmentManager(), request, RewardTransferRequestCallback(
                request,
                RewardTransferRequestCallback::class.java.name,
                reward,
                rewardInfo))
        }

        /**
         * Delegates to the activity, so this fragment only works when hosted by a
         * TransferRewardActivity or a subclass.
         */
        override fun requestReward(activity: FragmentActivity,
                                   rewardId: String,
                                   isPaused: Boolean) {
            (activity as TransferRewardActivity).requestReward(rewardId, isPaused)
        }
    }

    companion object {
        /**
         * Built once from this class and "reward"; the reward getter reads the extra back under
         * this same key.
         */
        @JvmField
        val rewardExtraKey: String = AnalyticsHelper.extraKey(TransferRewardActivity::class.java, "reward")

        /**
         * Place [Reward] extras in an intent.
         *
         * @param intent the intent to put extras in.
         * @param merchantId ID of the [Merchant] that owns the [Reward].
         * @param reward the [Reward] to store.
         * @see reward
         */
        fun putRewardExtras(intent: Intent, merchantId: Long, reward: Reward) {
            // The reward goes under rewardExtraKey and the merchant id under the base class's key,
            // which is where requestReward later gets merchantId.
            intent.putExtra(rewardExtraKey, reward)

            intent.putExtra(AbstractRewardDetailsActivity.merchantIdKey, merchantId)
        }

    }
}

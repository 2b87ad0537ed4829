package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.common.kit.base.util.helper.AnalyticsHelper
import com.meldelia.levelup.core.model.Reward
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.fragment.AbstractContentFragment

/**
 * Shows a reward to transfer: its title and description, a switch that pauses a pausable reward,
 * and the button that sends it on. The host decides how the transfer and the pause are sent.
 */
abstract class TransferRewardDetailsFragment : AbstractContentFragment() {

    /**
     * The [Reward] given in the arguments.
     */
    val reward: Reward
        get() = arguments?.getParcelable<Reward>(ARG_REWARD)
            ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD")

    /**
     * Puts the reward in the arguments.
     *
     * @param bundle the arguments to fill.
     * @param reward the reward to transfer.
     */
    fun putArguments(bundle: Bundle, reward: Reward) {
        bundle.putParcelable(ARG_REWARD, reward)
        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.levelup_fragment_transfer_reward_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val reward = reward
        view.findViewById<TextView>(R.id.levelup_transfer_reward_details_title)!!.text = reward.title
        view.findViewById<TextView>(R.id.levelup_transfer_reward_details_description)!!.text =
            reward.description
        val pauseSwitch: SwitchCompat =
            view.findViewById(R.id.levelup_transfer_reward_details_pause_switch)!!
        pauseSwitch.visibility = if (reward.isPausable) View.VISIBLE else View.GONE
        pauseSwitch.isChecked = reward.isPaused
        pauseSwitch.setOnCheckedChangeListener { _, isChecked ->
            requestReward(requireActivity(), reward.id, isChecked)
        }
        view.findViewById<Button>(R.id.levelup_transfer_reward_details_button)!!.setOnClickListener {
            submitTransfer(requireActivity(), reward)
        }
        setContentShown(true)
    }

    /**
     * Sends the reward on.
     *
     * @param activity the host activity.
     * @param reward the reward to transfer.
     */
    abstract fun submitTransfer(activity: FragmentActivity, reward: Reward)

    /**
     * Pauses or resumes the reward.
     *
     * @param activity the host activity.
     * @param rewardId the reward's id.
     * @param isPaused whether it is to be paused.
     */
    abstract fun requestReward(activity: FragmentActivity, rewardId: String, isPaused: Boolean)

    companion object {
        /**
         * Argument key of the [Reward] to transfer.
         */
        @JvmField
        val ARG_REWARD: String = AnalyticsHelper.argKey(TransferRewardDetailsFragment::class.java, "reward")
    }
}

/*
 * Binds a list of rewards to rows whose layout DisplayType picks from the context. Each bind loads
 * the reward's "mobile_image" custom attribute with Glide, or clears the image when it is absent.
 * It sets the title and description. It shows a pause switch only for pausable rewards when the
 * claim-banking boolean resource is on, and wires the switch to a PauseToggleListener that reports
 * to the adapter's OnRewardPauseListener. Paused or normal colours are applied to the whole card
 * based on the reward's paused state alone. The rewards list starts empty and is a public,
 * replaceable field.
 */
package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldelia.levelup.core.model.Reward;

import app.resources.strings.BoolRes;
import app.resources.strings.ColorRes;
import app.resources.strings.IdRes;
import app.rewards.DisplayType;

import java.util.ArrayList;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} for {@link Reward} items.
 */
public class RewardAdapter
        extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    // The OnRewardPauseListener
    public final OnRewardPauseListener listener;
    // The list of Rewards this Adapter holds
    public ArrayList<Reward> rewards;

    /**
     * Constructor for {@link RewardAdapter}
     *
     * @param listener listener for Reward pause events.
     */
    public RewardAdapter(@NonNull final OnRewardPauseListener listener) {
        super();
        this.listener = listener;
        // The list starts empty, and the item count follows whatever list the field holds.
        rewards = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RewardViewHolder viewHolder, final int position) {
        final Reward reward = rewards.get(position);
        final OnRewardPauseListener listener = this.listener;
        // The attributes map may be null, and the image is loaded only when the map holds a
        // non-null "mobile_image" value.
        final Map<String, String> customAttributes = reward.getCustomAttributes();

        if (customAttributes != null && customAttributes.get("mobile_image")
                != null) {
            Glide.with(viewHolder.imageView)
                    .load(customAttributes.get("mobile_image"))
                    .into(viewHolder.imageView);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // reward's image cannot arrive later. The drawable is then emptied.
            Glide.with(viewHolder.imageView).clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }
        viewHolder.titleView.setText(reward.getTitle());
        viewHolder.descriptionView.setText(reward.getDescription());

        // Read from resources on every bind, so the switch follows the configured flag.
        final boolean isClaimBankingEnabled = viewHolder.itemView.getResources()
                .getBoolean(BoolRes.levelup_enable_claim_banking);

        if (reward.isPausable() && isClaimBankingEnabled) {
            // Show pause switch if pausable, otherwise hide it.
            viewHolder.pauseSwitch.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. If a row first bound to paused reward
            // A were rebound to unpaused B, setChecked(true) would make A's listener see isPaused
            // equal to isChecked and report A as unpaused.
            viewHolder.pauseSwitch.setOnCheckedChangeListener(null);
            // The switch is on while the reward is not paused
            viewHolder.pauseSwitch.setChecked(!reward.isPaused());
            // Attached only after the checked state is set, so only user toggles reach the
            // listener.
            viewHolder.pauseSwitch.setOnCheckedChangeListener(
                    new PauseToggleListener(reward, listener));
        } else {
            viewHolder.pauseSwitch.setVisibility(View.GONE);
        }

        // The paused look depends only on isPaused, so it applies even when the switch is hidden.
        if (reward.isPaused()) {
            // Check if reward should be shown as paused.
            viewHolder.cardContainer.setBackgroundColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_background_paused));
            viewHolder.imageView.setColorFilter(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_image_color_filter_paused));
            viewHolder.titleView.setTextColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_title_text_color_paused));
            viewHolder.descriptionView.setTextColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_description_text_color_paused));
        } else {
            // Set normal reward state
            viewHolder.cardContainer.setBackgroundColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_background));
            // Every colour is set in both branches, so a recycled row never keeps the paused
            // background, tint or text colours.
            viewHolder.imageView.setColorFilter(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_image_color_filter));
            viewHolder.titleView.setTextColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_title_text_color));
            viewHolder.descriptionView.setTextColor(
                    viewHolder.resolveColor(
                            ColorRes.levelup_modular_reward_description_text_color));
        }
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup,
                                               final int viewType) {
        final Context context = viewGroup.getContext();
        // Every view type gets the same layout, chosen by DisplayType from the context.
        final DisplayType displayType = DisplayType.fromContext(context);

        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(displayType.layoutId, viewGroup, false);

        return new RewardViewHolder(view);
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {

        public final View cardContainer;
        public final TextView titleView;
        public final TextView descriptionView;
        public final ImageView imageView;
        @NonNull
        public final SwitchCompat pauseSwitch;

        public RewardViewHolder(@NonNull final View view) {
            super(view);

            // findViewById gives null for an id missing from the chosen layout. onBindViewHolder
            // uses all five views without checking, so each layout must contain them.
            this.cardContainer = itemView.findViewById(IdRes.levelup_modular_rewards_card_container);
            this.titleView = itemView.findViewById(IdRes.levelup_modular_rewards_card_title);
            this.descriptionView = itemView.findViewById(IdRes.levelup_modular_rewards_card_description);
            this.imageView = itemView.findViewById(IdRes.levelup_modular_rewards_card_image);
            this.pauseSwitch = itemView.findViewById(IdRes.levelup_modular_rewards_card_switch);
        }

        public int resolveColor(final int colorResId) {
            // Resolves against the row's own context, so the colour follows that context's theme.
            return ContextCompat.getColor(itemView.getContext(), colorResId);
        }
    }


    /**
     * Interface to be implemented by an {@link Object} that wishes to receive <code>Reward</code> pause
     * <code>switch</code> events.
     *
     * <p>Invoked when a Reward <code>switch</code> is toggled.
     */
    public interface OnRewardPauseListener {

        /**
         * Invoked when a reward <code>switch</code> is toggled.
         *
         * @param rewardId   The rewardId associated with the <code>switch</code> that was toggled.
         * @param isPaused The new paused <code>state</code> requested by the <code>switch</code>.
         */
        void onPauseChanged(@NonNull String rewardId, boolean isPaused);
    }
}

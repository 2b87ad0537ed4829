package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.Reward;

import app.resources.strings.BoolRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.loader.ImageLoaderFactory;

import common.util.AnalyticsHelper;

import java.util.ArrayList;

/**
 * Adapter for the list of the user's rewards.
 */
public class MyRewardsAdapter extends RecyclerView.Adapter<MyRewardsAdapter.MyRewardsViewHolder> {
    public final ArrayList<Reward> rewards;
    public final MyRewardsListener listener;
    /**
     * This context inflates every item layout, not the parent's context.
     */
    public final Context context;

    public MyRewardsAdapter(
            @NonNull final Context context,
            @NonNull final MyRewardsListener listener) {
        this.context = context;
        this.listener = listener;
        // The list starts empty. Callers fill it and then notify the adapter.
        this.rewards = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull final MyRewardsViewHolder holder,
            final int position) {

        final Reward reward = rewards.get(position);
        final MyRewardsListener listener = this.listener;

        // The holder stores the reward and listener so that click and switch listeners read the
        // current binding when an event fires.
        holder.reward = reward;
        holder.listener = listener;

        holder.titleText.setText(holder.getReward().getTitle());
        holder.descriptionText.setText(
                holder.getReward().getShortDescription() != null ? holder.getReward().getShortDescription() :
                        holder.getReward().getDescription());
        // The placeholder shows while the banner URL loads.
        holder.imageView.setDefaultImageResId(DrawableRes.levelup_generic_placeholder);
        holder.imageView.setImageUrl(holder.getBannerUrl(holder.getReward()), holder.imageLoader);

        if (holder.getReward().isTransferable()) {
            // Check to see if the Reward is transferable before assigning a listener
            holder.itemView.setOnClickListener(new RewardClickListener(holder));
        } else {
            // A recycled row may hold a transferable reward's listener.
            holder.itemView.setOnClickListener(null);
        }

        final boolean isClaimBankingEnabled = holder.itemView.getResources()
                .getBoolean(BoolRes.levelup_enable_claim_banking);

        if (reward.isPausable() && isClaimBankingEnabled) {
            // show the switch if it is pausable, otherwise hide it
            holder.pauseSwitchTitle.setVisibility(View.VISIBLE);
            holder.pauseSwitch.setVisibility(View.VISIBLE);
            // The old listener is cleared so that setChecked below does not send a pause request.
            holder.pauseSwitch.setOnCheckedChangeListener(null);
            // pausing switch is on when the reward is NOT paused
            holder.pauseSwitch.setChecked(!holder.getReward().isPaused());
            // The listener reads the holder at event time, so it follows later rebinds of this
            // holder.
            holder.pauseSwitch.setOnCheckedChangeListener(new RewardPauseSwitchListener(holder));
        } else {
            holder.pauseSwitchTitle.setVisibility(View.GONE);
            holder.pauseSwitch.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MyRewardsViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent,
            final int viewType) {
        final View view = LayoutInflater.from(context).inflate(LayoutRes.levelup_my_rewards_item,
                parent, false);

        return new MyRewardsViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final MyRewardsViewHolder holder) {
        // Load the banner image again when the view is reattached
        holder.imageView.setImageUrl(holder.getBannerUrl(holder.getReward()), holder.imageLoader);
    }

    /**
     * Holder for the view in the recycler view
     */
    public static class MyRewardsViewHolder
            extends RecyclerView.ViewHolder {

        public final TextView descriptionText, titleText, pauseSwitchTitle;
        public final NetworkImageView imageView;
        // The imageLoader for loading the images
        public final ImageLoader imageLoader;
        @NonNull
        public final SwitchCompat pauseSwitch;
        /**
         * Replaced on every bind and null until the first bind, despite the NonNull getter.
         */
        public Reward reward;
        public MyRewardsListener listener;

        public MyRewardsViewHolder(@NonNull final View itemView) {
            super(itemView);

            this.descriptionText = (TextView) AnalyticsHelper
                    .getRequiredView(itemView, IdRes.levelup_my_rewards_item_description);
            this.imageView = (NetworkImageView) AnalyticsHelper
                    .getRequiredView(itemView, IdRes.levelup_my_rewards_item_image);
            this.titleText = (TextView) AnalyticsHelper
                    .getRequiredView(itemView, IdRes.levelup_my_rewards_item_title);
            this.pauseSwitch = (SwitchCompat) AnalyticsHelper
                    .getRequiredView(itemView, IdRes.levelup_my_rewards_item_switch);
            this.pauseSwitchTitle = (TextView) AnalyticsHelper
                    .getRequiredView(itemView, IdRes.levelup_my_rewards_item_switch_title);
            // Each holder builds its own ImageLoader from the item view's context.
            this.imageLoader = ImageLoaderFactory.createImageLoader(this.itemView.getContext());
        }

        /**
         * Parse the banner URL from the reward object
         *
         * @param reward to parse
         * @return banner URL
         */
        public String getBannerUrl(@NonNull final Reward reward) {
            return reward.getBannerUrl();
        }

        @NonNull
        public final Reward getReward() {
            return reward;
        }
    }

    /**
     * Interface providing the ability to respond to adapter events
     */
    public interface MyRewardsListener {

        /**
         * When a reward is clicked to present details
         * @param reward the clicked reward
         */
        void onRewardClicked(
                @NonNull final Reward reward);

        /**
         * When a reward <code>pause switch</code> is toggled <code>on or off</code> in the adapter.
         *
         * @param rewardId   The rewardId associated with the <code>pause switch</code> that was toggled.
         * @param isPaused The new paused <code>state</code> requested by the pause <code>switch</code>
         */
        void onRewardPauseChanged(@NonNull final String rewardId, final boolean isPaused);
    }
}

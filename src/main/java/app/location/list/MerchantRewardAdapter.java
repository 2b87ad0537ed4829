package app.location.list;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.Reward;

import app.loader.ImageLoaderFactory;
import app.resources.strings.BoolRes;
import app.resources.strings.ColorRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.util.LayoutUtil;

import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds merchant Reward rows, each with a title, description, remote icon and a pause switch.
 * Bound views are cached in a RewardViewHolder kept in the row's tag.
 */
public class MerchantRewardAdapter extends AddressAdapter<Reward> {
    /**
     * {@link ImageLoader} for image loading.
     */
    @NonNull
    public final ImageLoader imageLoader;

    /**
     * Listener notified when a reward is toggled.
     */
    @NonNull
    public final RewardToggleListener mListener;

    /**
     * Interface for listening to Reward enabling/disabling.
     */
    public interface RewardToggleListener {
        /**
         * Reward toggled enabled/disabled (i.e. "paused").
         *
         * @param rewardId the reward's id.
         * @param paused new paused value.
         */
        void onPausedChanged(@NonNull String rewardId, boolean paused);
    }

    /**
     * Create {@link MerchantRewardAdapter}.
     *
     * @param context Context for loading resources.
     * @param listener {@link RewardToggleListener} for listening to Reward enabling/disabling.
     */
    public MerchantRewardAdapter(@NonNull final Context context,
            @NonNull final RewardToggleListener listener) {
        // The image loader is resolved once here and shared by every row this adapter binds.
        super();
        imageLoader = ImageLoaderFactory.createImageLoader(context);
        mListener = listener;
    }

    /**
     * Internal container representing the layout of a reward.
     */
    static class RewardViewHolder {
        /**
         * Cached title for reward.
         */
        @NonNull
        public final TextView titleView;

        /**
         * Cached description for the reward.
         */
        @NonNull
        public final TextView descriptionView;

        /**
         * Cached image view for reward.
         */
        @NonNull
        public final NetworkImageView imageView;

        /**
         * Cached switch for the reward.
         */
        @NonNull
        public final SwitchCompat pauseSwitch;

        /**
         * Cached container view for reward to set highlight and clear background.
         */
        @NonNull
        public final View itemView;

        /**
         * Constructor.
         *
         * @param view The primary view.
         */
        public RewardViewHolder(@NonNull final View view) {
            // The row view is kept so getIconUrl and bindView can reach its Context and Resources.
            itemView = view;
            titleView = (TextView) LayoutUtil
                    .getRequiredView(view, IdRes.levelup_merchant_rewards_list_item_title);
            descriptionView = (TextView) LayoutUtil
                    .getRequiredView(view, IdRes.levelup_merchant_rewards_list_item_description);
            imageView = (NetworkImageView) LayoutUtil
                    .getRequiredView(view, IdRes.levelup_merchant_rewards_list_item_image);
            pauseSwitch = (SwitchCompat) LayoutUtil
                    .getRequiredView(view, IdRes.levelup_merchant_rewards_list_item_switch);
        }

        /**
         * Get the URL for the reward image.
         *
         * @param reward the reward for which we need images
         * @return The URL to fetch the image
         * @throws ApiResponse.CampaignRequestException if the request URL cannot be built.
         */
        @NonNull
        public final String getIconUrl(@NonNull final Reward reward) throws
                ApiResponse.CampaignRequestException {
            // A new request config is built on every call, so each bind of a row builds its URL
            // from scratch.
            final ApiRequestConfig config = new ApiRequestConfig(itemView.getContext(),
                    new CacheRetriever());
            final String rewardId = reward.getId();
            // Density is sent as the string form of LayoutUtil.dpToPx(context, 3.0F), so the value
            // depends on the device's screen.
            final String density = String.valueOf(LayoutUtil.dpToPx(config.context, 3.0F));
            final Map<String, String> query = new HashMap<>();
            query.put("density", density);
            // The icon size is fixed at 50 by 50 whatever the reward.
            query.put("width", "50");
            query.put("height", "50");
            return new ApiRequest(config.context, HttpMethod.GET, "v15",
                    String.format(java.util.Locale.US, "rewards/%s/icon", rewardId), query, null, config.retriever)
                    .buildUrl(itemView.getContext())
                    .toString();
        }
    }

    @Override
    public int getLayoutResource() {
        return LayoutRes.levelup_merchant_reward_list_item;
    }

    @Override
    public void bindView(@NonNull final View view, @Nullable final Parcelable item) {
        final Reward reward = (Reward) item;
        // A null reward leaves the row exactly as it was, with no views reset.
        if (reward == null) {
            return;
        }

        // The first bind of a view creates its holder and stores it in the tag. Later binds of the
        // recycled view reuse it, so the tag must not be used for anything else.
        if (view.getTag() == null) {
            view.setTag(new RewardViewHolder(view));
        }

        final RewardViewHolder container = (RewardViewHolder) view.getTag();
        final ImageLoader loader = imageLoader;
        final RewardToggleListener listener = mListener;
        final Resources resources = container.itemView.getResources();
        container.titleView.setText(reward.getTitle());
        container.descriptionView.setText(reward.getDescription());
        try {
            // If the URL cannot be built, setImageUrl is skipped and the image view is left as it
            // was.
            container.imageView.setImageUrl(container.getIconUrl(reward), loader);
        } catch (@NonNull final ApiResponse.CampaignRequestException e) {
            //No image is displayed
        }

        final boolean claimBankingEnabled =
                resources.getBoolean(BoolRes.levelup_enable_claim_banking);
        // The switch is shown only when the reward is pausable and the claim banking flag is true.
        // Otherwise it is GONE and takes no space.
        container.pauseSwitch.setVisibility(reward
                .isPausable() && claimBankingEnabled ? View.VISIBLE : View.GONE);

        //Be sure to turn off the listener before checking the state or else recycling will
        //cause unintended behavior
        container.pauseSwitch.setOnCheckedChangeListener(null);
        // Checked means active, so a paused reward shows the switch off.
        container.pauseSwitch.setChecked(!reward.isPaused());
        // A fresh listener is attached for this reward, so a toggle always reports the reward
        // currently bound.
        container.pauseSwitch.setOnCheckedChangeListener(
                new RewardCheckedListener(container, reward, listener));

        // Both branches set every color, so a recycled row never keeps the paused or active look
        // of its previous reward.
        if (reward.isPaused()) {
            container.itemView.setBackgroundColor(ContextCompat.getColor(container.itemView
                    .getContext(), ColorRes.levelup_merchant_reward_background_paused));
            container.imageView.setColorFilter(ContextCompat.getColor(container.itemView
                            .getContext(),
                    ColorRes.levelup_merchant_reward_image_color_filter_paused));

            container.titleView.setTextColor(ContextCompat.getColor(container.itemView
                            .getContext(),
                    ColorRes.levelup_merchant_reward_title_text_color_paused));

            container.descriptionView.setTextColor(ContextCompat.getColor(container.itemView
                            .getContext(),
                    ColorRes.levelup_merchant_reward_description_text_color_paused));
        } else {
            container.itemView.setBackgroundColor(ContextCompat.getColor(container.itemView
                    .getContext(), ColorRes.levelup_merchant_reward_background));
            container.imageView.setColorFilter(ContextCompat.getColor(container.itemView
                            .getContext(),
                    ColorRes.levelup_merchant_reward_image_color_filter));

            container.titleView.setTextColor(ContextCompat.getColor(container.itemView.getContext(),
                    ColorRes.levelup_merchant_reward_title_text_color));

            container.descriptionView
                    .setTextColor(ContextCompat.getColor(container.itemView.getContext(),
                            ColorRes.levelup_merchant_reward_description_text_color));
        }
    }
}

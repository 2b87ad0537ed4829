package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PurchasableReward;

import app.loader.ImageLoaderFactory;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.LayoutUtil;

import java.util.ArrayList;

/**
 * Adapter to populate views in the rewards store.
 */
public class RewardStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List view type int.
     */
    private static final int LIST_VIEW_TYPE = 0;

    /**
     * Gift card view type int.
     */
    private static final int GIFT_CARD_VIEW_TYPE = 1;

    /**
     * Rewards to render.
     */
    @NonNull
    public ArrayList<PurchasableReward> rewards;

    /**
     * Context to get resources from.
     */
    @NonNull
    public Context context;

    /**
     * Listener that notifies the host of rewards store events.
     */
    @NonNull
    public RewardStoreListener listener;

    /**
     * Host callbacks for taps on a reward card or on the trailing gift card.
     */
    public interface RewardStoreListener {
        /**
         * Called when a {@link PurchasableReward} is clicked.
         * @param purchasableReward {@link PurchasableReward} that was clicked.
         */
        void onRewardClicked(@NonNull PurchasableReward purchasableReward);

        /**
         * Called when the gift card is clicked.
         */
        void onGiftCardClicked();
    }

    /**
     * Constructs a {@link RewardStoreAdapter}.
     * @param context Context to get resources from.
     * @param listener Listener to notify the host of rewards store events.
     */
    public RewardStoreAdapter(@NonNull final Context context,
            @NonNull final RewardStoreListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        // Starts empty, so only the gift card shows. Whoever changes rewards must notify the
        // adapter, since nothing here does.
        this.rewards = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The gift card is always the last item. For 3 rewards there are 4 items and the gift card
        // sits at position 3.
        return rewards.size() + 1; // Add 1 more for the gift card VIH
    }

    @Override
    public int getItemViewType(final int position) {
        // Only the index equal to rewards.size() is the gift card. Every lower index is a reward.
        return position == rewards.size() ? GIFT_CARD_VIEW_TYPE : LIST_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder,
            final int position) {
        // The casts rely on onCreateViewHolder having built the holder class that matches this
        // position's view type.
        BaseRewardViewHolder baseRewardViewHolder = (BaseRewardViewHolder) viewHolder;

        if (position == rewards.size()) {
            GiftCardViewHolder giftCardViewHolder = (GiftCardViewHolder) baseRewardViewHolder;
            RewardStoreListener rewardStoreListener = listener;

            // The listener is set again on every bind, so a holder always reports to the current
            // listener.
            giftCardViewHolder.listener = rewardStoreListener;
            giftCardViewHolder.costButton.setText(StringResourceIds
                    .levelup_rewards_store_gift_card_price_button);
            giftCardViewHolder.titleView
                    .setText(StringResourceIds.levelup_rewards_store_gift_card_title);
            giftCardViewHolder.descriptionView
                    .setText(StringResourceIds.levelup_rewards_store_gift_card_short_description);
            // Card and button both report the same gift card click.
            giftCardViewHolder.costButton.setOnClickListener(view ->
                    giftCardViewHolder.listener.onGiftCardClicked());
            giftCardViewHolder.itemView.setOnClickListener(view ->
                    giftCardViewHolder.listener.onGiftCardClicked());
            giftCardViewHolder.imageView
                    .setDefaultImageResId(DrawableRes.levelup_rewards_store_gift_card_background);
        } else {
            PurchasableRewardViewHolder purchasableRewardViewHolder =
                    (PurchasableRewardViewHolder) baseRewardViewHolder;
            // Positions below rewards.size() map one to one onto the list, with no offset.
            PurchasableReward reward = rewards.get(position);
            RewardStoreListener rewardStoreListener = listener;

            purchasableRewardViewHolder.reward = reward;
            purchasableRewardViewHolder.listener = rewardStoreListener;
            Button button = purchasableRewardViewHolder.costButton;
            PurchasableReward purchasableReward = purchasableRewardViewHolder.reward;

            // Only the price amount is taken from the reward; the other constructor arguments are
            // fixed here.
            MonetaryValue monetaryValue = new MonetaryValue(purchasableReward
                    .getPriceAmount());
            View itemView = purchasableRewardViewHolder.itemView;
            Context context = itemView.getContext();
            button.setText(monetaryValue.getFormattedAmountWithCurrencySymbol(context));

            TextView textView = purchasableRewardViewHolder.titleView;
            purchasableReward = purchasableRewardViewHolder.reward;

            textView.setText(purchasableReward.getName());
            textView = purchasableRewardViewHolder.descriptionView;
            purchasableReward = purchasableRewardViewHolder.reward;

            textView.setText(purchasableReward.getShortDescription());
            // The lambdas read holder.reward when clicked, not when bound, so after a rebind they
            // report the new reward.
            purchasableRewardViewHolder.costButton.setOnClickListener(view ->
                    purchasableRewardViewHolder.listener
                            .onRewardClicked(purchasableRewardViewHolder.reward));
            purchasableRewardViewHolder.itemView.setOnClickListener(view ->
                    purchasableRewardViewHolder.listener
                            .onRewardClicked(purchasableRewardViewHolder.reward));
            // The placeholder is set before the URL, so it shows while the banner loads or when
            // the URL is null.
            purchasableRewardViewHolder.imageView
                    .setDefaultImageResId(DrawableRes.levelup_generic_placeholder);
            NetworkImageView imageView = purchasableRewardViewHolder.imageView;
            purchasableReward = purchasableRewardViewHolder.reward;
            imageView.setImageUrl(purchasableReward.getBannerUrl(),
                    purchasableRewardViewHolder.imageLoader);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup,
                                                      final int viewType) {
        BaseRewardViewHolder baseRewardViewHolder;
        // Inflation uses the adapter's context rather than the parent's. Both view types share one
        // layout and differ only in what is bound into it.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View inflatedView = inflater.inflate(LayoutRes.levelup_rewards_store_item, viewGroup,
                        false);
        // The literals 0 and 1 must match LIST_VIEW_TYPE and GIFT_CARD_VIEW_TYPE. Any other type
        // throws.
        if (viewType != 0) {
            if (viewType != 1) {
                throw new IllegalArgumentException("Unknown view type: " + viewType);
            }
            baseRewardViewHolder = new GiftCardViewHolder(inflatedView);
        } else {
            baseRewardViewHolder = new PurchasableRewardViewHolder(inflatedView);
        }

        return baseRewardViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder viewHolder) {
        // Each time a holder is attached it reloads its content. For rewards this sets the banner
        // URL again; the gift card does nothing.
        BaseRewardViewHolder baseRewardViewHolder = (BaseRewardViewHolder) viewHolder;
        baseRewardViewHolder.bind();
    }

    /**
     * {@link RecyclerView.ViewHolder} that holds a gift card view.
     */
    public static class GiftCardViewHolder extends BaseRewardViewHolder {
        /**
         * Holds the listener for when the gift card is clicked.
         */
        @NonNull
        public RewardStoreListener listener;

        /**
         * Constructs a {@link GiftCardViewHolder}.
         * @param view View to hold.
         */
        public GiftCardViewHolder(@NonNull final View view) {
            super(view);
        }

        @Override
        public void bind() {
            // no op
        }
    }

    /**
     * {@link RecyclerView.ViewHolder} that holds a {@link PurchasableReward} view.
     */
    public static class PurchasableRewardViewHolder extends BaseRewardViewHolder {
        /**
         * Holds the imageLoader for loading remote images.
         */
        @NonNull
        public final ImageLoader imageLoader;

        /**
         * Holds the current {@link PurchasableReward} being rendered.
         */
        @NonNull
        public PurchasableReward reward;

        /**
         * Holds the {@link RewardStoreListener} that is notified when the {@link PurchasableReward}
         * is clicked.
         */
        public RewardStoreListener listener;

        /**
         * Constructs a {@link PurchasableRewardViewHolder}
         * @param view View to construct.
         */
        public PurchasableRewardViewHolder(@NonNull final View view) {
            // Each holder looks up its image loader from its own view's context.
            super(view);
            View itemView = this.itemView;
            ImageLoader imageLoader = ImageLoaderFactory.createImageLoader(itemView.getContext());
            this.imageLoader = imageLoader;
        }

        @Override
        public void bind() {
            // This relies on reward having been set by onBindViewHolder, which RecyclerView runs
            // before it attaches the view.
            NetworkImageView networkImageView = imageView;
            PurchasableReward purchasableReward = reward;
            networkImageView.setImageUrl(purchasableReward.getBannerUrl(), imageLoader);
        }
    }

    /**
     * Base {@link RecyclerView.ViewHolder} that looks up the views shared by all reward cards.
     */
    public static abstract class BaseRewardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Image of the card.
         */
        @NonNull
        public final NetworkImageView imageView;

        /**
         * Button displaying the cost.
         */
        @NonNull
        public final Button costButton;

        /**
         * TextView displaying the description.
         */
        @NonNull
        public final TextView descriptionView;

        /**
         * TextView displaying the title.
         */
        @NonNull
        public final TextView titleView;

        /**
         * Constructs a {@link RecyclerView.ViewHolder}.
         * @param view View to hold.
         */
        public BaseRewardViewHolder(@NonNull final View view) {
            // All four views must exist in the card layout; both card types depend on them.
            super(view);
            View requiredView = LayoutUtil.getRequiredView(view, IdRes
                    .levelup_reward_store_card_cost);
            this.costButton = (Button) requiredView;
            requiredView = LayoutUtil.getRequiredView(view, IdRes
                    .levelup_reward_store_card_image);
            this.imageView = (NetworkImageView) requiredView;
            requiredView = LayoutUtil.getRequiredView(view, IdRes
                    .levelup_rewards_store_card_description);
            this.descriptionView = (TextView) requiredView;
            requiredView = LayoutUtil.getRequiredView(view, IdRes
                    .levelup_rewards_store_card_title);
            this.titleView = (TextView) requiredView;
        }

        public abstract void bind();
    }
}

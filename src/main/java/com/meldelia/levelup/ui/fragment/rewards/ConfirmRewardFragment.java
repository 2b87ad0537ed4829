package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import d.k.a.a.f.g.i_2;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.levelup.common.ui.fragment.rewards.BackClickListener;
import app.levelup.common.ui.fragment.rewards.ShareClickListener;

import java.util.HashMap;

/**
 * Show the result of a reward that was sent or claimed.
 */
public class ConfirmRewardFragment extends AbstractContentFragment {

    /** The argument key for the reward info (a {@link android.os.Parcelable}). */
    public static final String ARG_REWARD_INFO =
            i_2.a(ConfirmRewardFragment.class, "rewardInfo");

    /** The argument key for the text to display in the share button (a {@link String}). */
    public static final String ARG_BUTTON_TEXT =
            i_2.a(ConfirmRewardFragment.class, "buttonText");

    /** The argument key for the header text (a {@link String}). */
    public static final String ARG_HEADER_TEXT =
            i_2.a(ConfirmRewardFragment.class, "headerText");

    /** Cache of the views looked up by ID. */
    public HashMap<Integer, View> mViewCache;

    /**
     * Put the arguments for this fragment into a bundle.
     *
     * @param bundle The main arguments.
     * @param rewardInfo The reward for which information is being shown.
     * @param buttonText The text to display on the share button.
     * @param headerText The header text.
     */
    public final void putFragmentArguments(final Bundle bundle,
            final RewardInfo rewardInfo, final String buttonText,
            final String headerText) {
        // Each value may be null here. The getters below throw when a value is read back as null.
        super.setArguments(bundle);

        bundle.putParcelable(ARG_REWARD_INFO, rewardInfo);
        bundle.putString(ARG_BUTTON_TEXT, buttonText);
        bundle.putString(ARG_HEADER_TEXT, headerText);
    }

    /**
     * Create view.
     *
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_confirm_reward, container, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached views belong to the destroyed hierarchy. Clearing the cache makes a recreated
        // view be looked up afresh.
        clearViewCache();
    }

    /**
     * Fully initialize the view.
     *
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle state) {
        // Each getter here throws IllegalArgumentException if its argument is missing.
        // putFragmentArguments must have supplied all three before the view is created.
        getShareButton().setText(getShareButtonText());
        getTitleView().setText(getHeaderText());

        getBackButton().setOnClickListener(new BackClickListener(this));

        // A null type, or a type other than the two below, leaves the detail views as they are in
        // the layout.
        final RewardInfo.Type type = getRewardInfo().getType();

        if (null != type) {
            switch (type) {
                case GIFTCARD:
                    showGiftCardDetails();
                    break;

                case REWARD:
                    showRewardDetails();
                    break;

                default:
                /* No action required */
            }
        }
    }

    /**
     * Show additional reward details for a gift card.
     */
    public void showGiftCardDetails() {
        // For a gift card, only the back button is shown and the share button is hidden.
        getBackButton().setVisibility(View.VISIBLE);
        getShareButton().setVisibility(View.GONE);

        getBackButton().setText(getString(StringResourceIds.levelup_confirm_reward_gift_card_back_button));

        String name = null;

        if (null != getRewardInfo().getName()) {
            name = getRewardInfo().getName();
        }

        // The name is preferred, and the email is used only when there is no name.
        if (null == name) {
            name = getRewardInfo().getEmail();
        }

        getDescriptionView().setText(getString(StringResourceIds.levelup_confirm_reward_gift_card_message_format, name));
    }

    /**
     * Share the transfer URL of the reward.
     */
    @SuppressWarnings("unused")
    public void shareTransferUrl() {
        final String transferUrl = getRewardInfo().getTransferUrl();

        // The transfer URL is shared as plain text through the system share action.
        final Intent shareIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, transferUrl)
                .setType("text/plain");

        startActivity(shareIntent);
    }

    /**
     * Show additional details for a reward that was won.
     */
    public void showRewardDetails() {
        // For a won reward, only the share button is shown and the back button is hidden.
        getShareButton().setVisibility(View.VISIBLE);
        getShareButton().setOnClickListener(new ShareClickListener(this));

        getBackButton().setVisibility(View.GONE);
        // The int overload of setText resolves the string resource itself.
        getDescriptionView().setText(StringResourceIds.levelup_confirm_reward_message);
    }

    /**
     * Get the back button from the view.
     *
     * @return The back button.
     */
    public final Button getBackButton() {
        final Button rv = (Button) getOrFindView(IdRes.levelup_confirm_reward_details_button_back);

        return rv;
    }

    /**
     * Get the description view.
     *
     * @return The description view.
     */
    public final TextView getDescriptionView() {
        final TextView rv =
                (TextView) getOrFindView(IdRes.levelup_confirm_reward_details_description);

        return rv;
    }

    /**
     * Get the text of the button to display in the share view.
     *
     * @return The button text.
     */
    public final String getShareButtonText() {
        final Bundle args = getArguments();

        // Missing arguments and a missing key both end in the same exception.
        if (null != args) {
            final String rv = args.getString(ARG_BUTTON_TEXT);

            if (null != rv) {
                return rv;
            }
        }

        throw new IllegalArgumentException("Args is missing ARG_STRING_SHARE_BUTTON_TEXT");
    }

    /**
     * Get the text of the header.
     *
     * @return The header text.
     */
    public final String getHeaderText() {
        final Bundle args = getArguments();

        if (null != args) {
            final String rv = args.getString(ARG_HEADER_TEXT);

            if (null != rv) {
                return rv;
            }
        }

        throw new IllegalArgumentException("Args is missing ARG_STRING_HEADER_TEXT");
    }

    /**
     * Get the reward info passed with this fragment
     * {@link #putFragmentArguments(Bundle, RewardInfo, String, String)} (must be called before
     * attaching this fragment to an activity).
     *
     * @return The reward.
     */
    public final RewardInfo getRewardInfo() {
        final Bundle args = getArguments();

        if (null != args) {
            final RewardInfo rv = (RewardInfo) args.getParcelable(ARG_REWARD_INFO);

            if (null != rv) {
                return rv;
            }
        }

        throw new IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD_INFO");
    }

    /**
     * Get the share button from the view.
     *
     * @return The share button.
     */
    public final Button getShareButton() {
        final Button rv = (Button) getOrFindView(IdRes.levelup_confirm_reward_details_button_share);

        return rv;
    }

    /**
     * Get the title view.
     *
     * @return The title view.
     */
    public final TextView getTitleView() {
        final TextView rv = (TextView) getOrFindView(IdRes.levelup_confirm_reward_details_title);

        return rv;
    }

    /**
     * Get a view by ID, caching it for later lookups.
     *
     * @param id The ID of the view.
     * @return The view, or null if there is no view hierarchy.
     */
    public View getOrFindView(final int id) {
        // The cache is created on first use, so clearViewCache is a no-op until then.
        if (mViewCache == null) {
            mViewCache = new HashMap<>();
        }

        View view = mViewCache.get(id);

        if (view == null) {
            final View root = getView();

            // With no view hierarchy, null is returned and nothing is cached. A later call made
            // after the view exists can still find the view.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A view that is not found is stored as null. The next call treats that as a miss and
            // searches again.
            mViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Clear the cache of views.
     */
    public void clearViewCache() {
        final HashMap<Integer, View> viewCache = mViewCache;

        if (viewCache != null) {
            viewCache.clear();
        }
    }
}

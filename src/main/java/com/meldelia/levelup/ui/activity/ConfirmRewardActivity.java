/*
 * Shows the confirmation screen for a reward. Callers fill an Intent with start, and onCreate
 * reads those extras back through the getters to set the action bar title, the header image and a
 * ConfirmRewardFragment in the inherited details container. The reward info, title, button text
 * and header text are required, and their getters throw IllegalArgumentException when any is
 * missing. Only the header URL may be absent, in which case a default gift card background is
 * shown.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.ui.fragment.rewards.ConfirmRewardFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.AnimRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.StringResourceIds;

/**
 * Provides the UI for a previously created reward instance.
 */
public class ConfirmRewardActivity extends AbstractRewardDetailsActivity {

    /**
     * Intent extra keys, each built by AnalyticsHelper.extraKey from this class and a short name;
     * start writes them and the getters read them, so both sides must use these constants.
     */
    public static final String EXTRA_PARCELABLE_REWARD_INFO = AnalyticsHelper.extraKey(
        ConfirmRewardActivity.class, "rewardInfo");

    public static final String EXTRA_STRING_HEADER_URL = AnalyticsHelper.extraKey(
            ConfirmRewardActivity.class, "headerUrl");

    public static final String EXTRA_STRING_TITLE = AnalyticsHelper.extraKey(
            ConfirmRewardActivity.class, "title");

    public static final String EXTRA_STRING_BUTTON_TEXT = AnalyticsHelper.extraKey(
            ConfirmRewardActivity.class, "buttonText");

    public static final String EXTRA_STRING_HEADER_TEXT = AnalyticsHelper.extraKey(
            ConfirmRewardActivity.class, "headerText");

    /**
     * Adds the extras this activity needs to the intent.
     *
     * @param intent the intent that starts this activity.
     * @param rewardInfo the reward info that describes the reward.
     */
    public static final void start(final Intent intent, final RewardInfo rewardInfo, final String headerUrl, final String title, final String buttonText, final String headerText) {
        // Any of the strings may be passed as null here, but only headerUrl tolerates that: a null
        // title, button text or header text makes the matching getter throw later in onCreate.
        intent.putExtra(EXTRA_PARCELABLE_REWARD_INFO, rewardInfo);
        intent.putExtra(EXTRA_STRING_HEADER_URL, headerUrl);
        intent.putExtra(EXTRA_STRING_TITLE, title);
        intent.putExtra(EXTRA_STRING_BUTTON_TEXT, buttonText);
        intent.putExtra(EXTRA_STRING_HEADER_TEXT, headerText);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBarTitle();

        String headerUrl = getHeaderUrl();
        // A null URL, whether the extra was not supplied or the intent has no extras, falls back
        // to a drawable set as the image view's default.
        if (headerUrl != null){
            loadImage(headerUrl);
        } else {
            getImageView().setDefaultImageResId(DrawableRes.levelup_rewards_store_gift_card_background);
        }

        showConfirmRewardFragment();
    }

    /**
     * An empty title string falls back to the levelup_title_confirm_reward resource;
     * getSupportActionBar may return null, so both branches check it before setting text.
     */
    public final void setupActionBarTitle() {
        String title = getTitleExtra();
        if (title == null || title.isEmpty()){
            ActionBar myBar = getSupportActionBar();
            if (myBar != null) {
                myBar.setTitle(StringResourceIds.levelup_title_confirm_reward);
            }
        } else {
            ActionBar myBar = getSupportActionBar();
            if (myBar != null) {
                myBar.setTitle(getTitleExtra());
            }
        }
    }

    /**
     * Passes the reward, button text and header text into the fragment's arguments; all three
     * getters throw when their extras are missing, so this needs a fully populated intent.
     */
    public final void showConfirmRewardFragment() {
        final ConfirmRewardFragment crf = new ConfirmRewardFragment();

        crf.putFragmentArguments
                (new Bundle(), getRewardInfo(), getButtonText(), getHeaderText());

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Slide up plays on entry and slide down on exit; replace removes any fragment already in
        // the details container, so a recreated activity, which calls this again without checking
        // savedInstanceState, does not stack a second confirmation fragment.
        transaction.setCustomAnimations(AnimRes.levelup_window_slide_up, AnimRes.levelup_window_slide_down);
        transaction.replace(getDetailsContainer().getId(), crf, ConfirmRewardFragment.class.getName());
        transaction.commit();
    }

    /**
     * Reads the Parcelable reward info; a missing intent, missing extras or a missing value all
     * end in the same IllegalArgumentException.
     */
    public final RewardInfo getRewardInfo() {
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                RewardInfo rewardInfo = (RewardInfo) extras.getParcelable(EXTRA_PARCELABLE_REWARD_INFO);
                if (rewardInfo != null) {
                    return rewardInfo;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_REWARD_INFO");
    }

    /**
     * Unlike the other getters, returns null instead of throwing, which is what makes the header
     * image optional.
     */
    public final String getHeaderUrl() {
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                return extras.getString(EXTRA_STRING_HEADER_URL);
            }
        }
        return null;
    }

    public final String getTitleExtra() {
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String title = extras.getString(EXTRA_STRING_TITLE);
                if (title != null) {
                    return title;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_STRING_TITLE");
    }

    public final String getButtonText() {
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String buttonText = extras.getString(EXTRA_STRING_BUTTON_TEXT);
                if (buttonText != null) {
                    return buttonText;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_STRING_BUTTON_TEXT");
    }

    public final String getHeaderText() {
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String headerText = extras.getString(EXTRA_STRING_HEADER_TEXT);
                if (headerText != null) {
                    return headerText;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_STRING_HEADER_TEXT");
    }

}

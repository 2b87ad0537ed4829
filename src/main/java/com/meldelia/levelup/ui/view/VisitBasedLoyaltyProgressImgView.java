package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;

import app.rewards.CampaignProgress;
import app.rewards.LoyaltyProgress;
import app.resources.strings.ArrayRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.mobile.common.ui.presentation.loyalty.LoyaltyProgressListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Displays a progress image with an indicator of the number of loyalty events left until a
 * reward is achieved. The image is picked from a list of level drawables according to the
 * percentage of completion.
 */
@Deprecated
public class VisitBasedLoyaltyProgressImgView extends LinearLayout
        implements LoyaltyProgressListener {
    /**
     * The progress image view.
     */
    public ImageView progressImage;
    /**
     * An array of drawable ids that correspond to progress levels.
     */
    public int[] levelDrawables;
    /**
     * The current bitmap.
     */
    public Bitmap currentBitmap;

    public VisitBasedLoyaltyProgressImgView(final Context context) {
        super(context);
        // All constructors inflate the layout and load the level drawables before any update
        // arrives.
        initViews(context);
    }

    public VisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VisitBasedLoyaltyProgressImgView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Set the text indicating the amount of credit available.
     *
     * @param availableCredit The text to display
     */
    private void setAvailableCredit(final String availableCredit) {
        final TextView itemCreditIndicator = findViewById(IdRes.levelup_rewards_available_credit);
        itemCreditIndicator.setText(getResources().getString(
                StringResourceIds.levelup_rewards_available_credit_format, availableCredit));
    }

    /**
     * Set the description of the reward the user has earned at this step.
     *
     * @param campaignProgress The campaign progress object to draw data from.
     */
    private void setCurrentStepDescription(final CampaignProgress campaignProgress) {
        final TextView steps = findViewById(IdRes.levelup_rewards_step_description);
        final JSONArray stepsList = campaignProgress.steps;
        final int nextVisitReward =
                campaignProgress.userState.getVisitNumberOfNextReward();

        // Falls back to the first step if no step matches.
        int i = 0;

        // The first step whose visit_number equals the next reward's visit number wins. A missing
        // visit_number reads as 0.
        for (int step = 0; step < campaignProgress.steps.length(); step++) {

            try {
                if (campaignProgress.steps.getJSONObject(step)
                        .optInt("visit_number") == nextVisitReward) {
                    i = step;
                    break;
                }
            } catch (final JSONException e) {
                // An entry that is not a JSON object aborts with an unchecked exception instead of
                // being skipped.
                throw new RuntimeException(e);
            }
        }

        steps.setText(stepsList.optJSONObject(i)
                .optString("reward_description"));
    }

    /**
     * Sets the image to the appropriate level.
     *
     * @param drawableResId A drawable resource id
     */
    private void setImage(final int drawableResId) {

        // The view is cleared before the old bitmap is recycled, so it never holds a recycled
        // bitmap.
        if (null != progressImage) {
            progressImage.setImageBitmap(null);
        }

        if (null != currentBitmap) {
            currentBitmap.recycle();
        }

        currentBitmap = null;

        // Decoding yields a new bitmap owned by this view. It is recycled on the next image change
        // or on detach.
        currentBitmap = BitmapFactory.decodeResource(getResources(), drawableResId);

        progressImage.setImageBitmap(currentBitmap);

        // The tag records which drawable resource is currently shown.
        progressImage.setTag(drawableResId);
    }

    /**
     * Set the progress image based on the campaign progress's view state.
     *
     * @param campaignProgress The progress of the user for this reward
     */
    private void setProgress(final CampaignProgress campaignProgress) {

        final double percentSteps = campaignProgress.percentComplete;
        /**
         * The number of levels in the progress image.
         */
        final int levels = levelDrawables.length;
        // The fraction picks a level by truncation. For example, 0.6 with 4 levels gives index 2;
        // a complete cycle (1.0) shows the last level.
        setImage(levelDrawables[Math.min(levels - 1, (int) (percentSteps * levels))]);
    }

    /**
     * Sets the count text to reflect how many loyalty events remain until the user receives a
     * reward.
     *
     * @param campaignProgress The progress of the user for this reward
     */
    private void setRemainingVisitsText(final CampaignProgress campaignProgress) {
        final TextView stepsTextView = findViewById(IdRes.levelup_rewards_remaining_steps);
        stepsTextView.setText(getResources().getString(
                StringResourceIds.levelup_rewards_remaining_steps,
                campaignProgress.userState.getNumVisitsFromNextReward()));
    }

    /**
     * Initialize the subviews.
     *
     * @param context The context of the current activity
     */
    public final void initViews(final Context context) {
        LayoutInflater.from(context).inflate(
                LayoutRes.levelup_visit_based_loyalty_progress_img_view, this, true);

        progressImage = findViewById(IdRes.levelup_rewards_progress_image);

        // In the layout editor only the first level image is used, and the array resource is not
        // read.
        if (isInEditMode()) {
            levelDrawables = new int[] {DrawableRes.levelup_rewards_progress_image_0};
        } else {
            final TypedArray levels = getResources().obtainTypedArray(
                    ArrayRes.levelup_visit_based_loyalty_progress_level_drawables);
            levelDrawables = new int[levels.length()];

            for (int i = 0; i < levelDrawables.length; i++) {
                // Entries in the array that are not resources fall back to the first level image.
                levelDrawables[i] = levels.getResourceId(i,
                        DrawableRes.levelup_rewards_progress_image_0);
            }

            // Recycle the typed array once its ids have been copied into levelDrawables.
            levels.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The bitmap is released when the view leaves the window. Nothing here reloads it on
        // reattach; only the next updateProgress does.
        if (progressImage != null) {
            progressImage.setImageBitmap(null);
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
        }

        currentBitmap = null;
    }

    @Override
    public void updateAvailableCredit(final LoyaltyProgress loyaltyProgress) {
        // potentialCredit is formatted with the given currency symbol before it goes into the
        // credit format string.
        setAvailableCredit(MonetaryValue.getFormattedMoney(loyaltyProgress.context,
                loyaltyProgress.currencySymbol, loyaltyProgress.potentialCredit));
    }

    @Override
    public void updateProgress(final CampaignProgress campaignProgress) {
        // The three updates are independent, and each reads only campaignProgress.
        setProgress(campaignProgress);
        setRemainingVisitsText(campaignProgress);
        setCurrentStepDescription(campaignProgress);
    }
}

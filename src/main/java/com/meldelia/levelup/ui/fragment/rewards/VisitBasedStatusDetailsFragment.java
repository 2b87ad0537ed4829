/*
 * Renders a visit-based status campaign in three parts: a label naming the user's current goal, a
 * blurb giving the visits left until the next goal, and a list with one step view per goal,
 * baseline first. onRawVisitBasedStatus receives the raw campaign data, sorts the goals and picks
 * the current and next goal. It then drives updateCurrentStatusLabel and createStepView. All
 * styled text goes through applySpans, which chooses a colour and a text appearance. Step images
 * use the ImageLoader built in onCreate, so onCreate must run before any step view is created.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.view.WebImageView;

import androidx.core.content.ContextCompat;

import network.upload.AbstractRequest.CampaignRequestException;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;
import app.resources.strings.ArrayRes;
import app.resources.strings.ColorRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.resources.strings.StyleRes;
import lib.app.common.ui.fragment.rewards.VisitBasedGoalComparator;
import app.loader.ImageLoaderFactory;
import com.android.volley.toolbox.ImageLoader;
import app.common.kit.base.util.helper.AnalyticsHelper;
import java.util.Collections;
import java.util.List;

/**
 * Shows visit based status details.
 */
public class VisitBasedStatusDetailsFragment extends CampaignProgressFragment {

    /**
     * Created in onCreate and passed to each step's WebImageView to fetch goal images.
     */
    public ImageLoader mImageLoader;

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup parent,
            final Bundle savedInstanceState) {
        return layoutInflater.inflate(LayoutRes.levelup_rewards_visit_based_status, parent, false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageLoader = ImageLoaderFactory.createImageLoader(requireContext());
    }

    /**
     * Left empty, so this screen never shows a potential credit balance.
     */
    @Override
    public void showPotentialCredit(final MonetaryValue balance) {
        // Intentionally empty.
    }

    /**
     * Example: if the sorted goals have accomplished flags true, true, false, the current index is
     * 1 and the next index is 2. If goal 2 needs 10 visits and there are 7 progress visits, the
     * blurb reports 3 remaining.
     */
    @Override
    public void onRawVisitBasedStatus(
            final CampaignRepresentationVisitBasedStatusV1 rawVisitBasedStatus,
            final long visitBasedStatusId) {
        final View view = getView();

        // Sort the goals, then find the baseline and current goal
        final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal baselineGoal;
        final List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goalsList =
                rawVisitBasedStatus.getVisitBasedGoals();
        // Sorts the model's list in place with VisitBasedGoalComparator; every index below refers
        // to this sorted order.
        Collections.sort(goalsList, new VisitBasedGoalComparator(this));

        // The baseline goal counts as current until an accomplished goal is found, and the
        // baseline may itself be null.
        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = baselineGoal =
                rawVisitBasedStatus.getBaselineGoal();
        int currentIndex = -1;
        int nextIndex = 0;

        // Figure out which visit-based goal is the current goal and which is the next goal
        for (int i = 0; i < goalsList.size(); i++) {
            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal visitBasedGoal = goalsList.get(i);

            // Each accomplished goal overwrites the one before it, so the current goal is the last
            // accomplished one in sorted order, even if an earlier goal is unaccomplished. If none
            // is accomplished, the current goal stays the baseline, with current index -1 and next
            // index 0.
            if (visitBasedGoal.isAccomplished()) {
                currentGoal = visitBasedGoal;
                currentIndex = i;
                nextIndex = i + 1;
            }
        }

        // True when the last sorted goal is accomplished. Also true for an empty goal list, where
        // nextIndex 0 equals size 0.
        final boolean hasAccomplishedAllVisitBasedGoals = nextIndex == goalsList.size();

        final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal;
        final long remainingVisits;
        long totalProgressVisits = rawVisitBasedStatus.getProgressVisitCount();
        if (hasAccomplishedAllVisitBasedGoals) {
            // User has accomplished all visit-based goals
            nextGoal = null;
            remainingVisits = 0L;
        } else {
            nextGoal = goalsList.get(nextIndex);
            // The next goal's required visits minus the progress visit count; nothing here clamps
            // the difference.
            remainingVisits = nextGoal.getRequiredVisitCount() - totalProgressVisits;
        }

        // Bind to the current status label
        updateCurrentStatusLabel(currentGoal, currentIndex);

        // Bind to the remaining progress label
        final TextView remainingProgressLabel =
                (TextView) getView().findViewById(IdRes.levelup_rewards_current_status_blurb);
        // The label may be absent from the layout
        if (remainingProgressLabel != null) {
            if (hasAccomplishedAllVisitBasedGoals) {
                // The user has accomplished all the visit-based goals of the campaign
                remainingProgressLabel.setText(
                        StringResourceIds.
                                levelup_rewards_visit_based_status_remaining_progress_finished);
            } else {
                // nextGoal is null only when all goals are accomplished, so it is always non-null
                // on this branch.
                if (nextGoal != null) {
                    final SpannableString nextStatusLabel = new SpannableString(getString(
                            StringResourceIds.levelup_rewards_status_step_name_format,
                            nextGoal.getConceptArticle(),
                            nextGoal.getConceptModifier(),
                            nextGoal.getConceptType()));
                    final Context context = requireContext();
                    // The colour index is the goal's index plus one, as in createStepView, so the
                    // next goal's name in the blurb matches the colour of that goal's step. The
                    // baseline step, at index -1, uses position 0.
                    final CharSequence[] formatArgs = {
                            Long.toString(remainingVisits),
                            applySpans(
                                    nextStatusLabel,
                                    nextGoal.getColor(),
                                    ArrayRes.status_level_step_colors,
                                    nextIndex + 1,
                                    0,
                                    StyleRes.levelup_status_levels_next_status_teaser_step_name)};
                    // AnalyticsHelper.format receives a style array with one null slot for each
                    // format argument.
                    remainingProgressLabel.setText(
                        AnalyticsHelper.format(
                            context,
                            StringResourceIds.
                                levelup_rewards_visit_based_status_remaining_progress_format,
                            formatArgs,
                            new CharacterStyle[formatArgs.length]));
                }
            }
        }

        ViewGroup stepsContainer =
                (ViewGroup) view
                        .findViewById(IdRes.
                                levelup_rewards_visit_based_status_steps_list_container);
        if (stepsContainer != null) {
            // Cleared first so that a repeated status delivery rebuilds the list instead of
            // appending a second copy.
            stepsContainer.removeAllViews();

            // Add the baseline goal
            if (baselineGoal != null) {
                // The baseline gets step index -1. It is therefore highlighted when no goal is
                // accomplished (current index -1), and it takes fallback colour position 0.
                stepsContainer.addView(
                        createStepView(
                                stepsContainer,
                                baselineGoal,
                                -1,
                                currentIndex,
                                "baseline_goals"));
            }

            // Add the rest of the goals
            for (int i = 0; i < goalsList.size(); i++) {
                // Regular goals follow in sorted order with their list index. Their cache segment
                // selects the image URL path used for regular goals.
                stepsContainer.addView(
                    createStepView(
                        stepsContainer,
                        goalsList.get(i),
                        i,
                        currentIndex,
                        "visit_based_goals"));
            }
        }
    }

    /**
     * Writes the current goal's article, coloured modifier and type into the current status label.
     * currentGoal is null only when there is no baseline and no goal is accomplished; in that case
     * a default string is shown.
     */
    public void updateCurrentStatusLabel(
            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal,
            final int currentIndex) {

        final TextView currentStatusLabel =
                (TextView) getView().findViewById(IdRes.levelup_rewards_current_status_label);
        // The label may be absent from the layout
        if (currentStatusLabel == null) {
            return;
        }

        if (currentGoal != null) {
            // Only the modifier is styled. Colour index currentIndex + 1 matches the current
            // goal's step colour, with the baseline at 0.
            final CharSequence currentStatusModifier =
                    applySpans(currentGoal.getConceptModifier(),
                            currentGoal.getColor(),
                            ArrayRes.status_level_step_colors,
                            currentIndex + 1,
                            0,
                            StyleRes.levelup_status_levels_current_status_name_override);

            final Context context = requireContext();
            final CharSequence[] formatArgs = {
                    currentGoal.getConceptArticle(),
                    currentStatusModifier,
                    currentGoal.getConceptType()};
            currentStatusLabel.setText(
                AnalyticsHelper.format(
                    context,
                    StringResourceIds.levelup_rewards_status_current_step_format,
                    formatArgs,
                    new CharacterStyle[formatArgs.length]));
        } else {
            currentStatusLabel.setText(
                    StringResourceIds.levelup_rewards_status_current_step_format_default);
        }
    }

    /**
     * Inflates one step row without attaching it; the caller adds it to the list. goalIndex is -1
     * for the baseline and the sorted position otherwise. When goalIndex equals currentIndex, the
     * row is highlighted and its texts take the highlight colour as an override.
     */
    public View createStepView(
            final ViewGroup list,
            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal goal,
            final int goalIndex,
            final int currentIndex,
            final String cacheUrlSegment) {
        final View stepView =
                getLayoutInflater()
                        .inflate(LayoutRes.levelup_rewards_visit_based_status_step, list, false);

        // The drawable level follows the goal index. A highlighted row swaps in a new background
        // below, so the level set here stays on the replaced drawable.
        if (stepView.getBackground() != null) {
            // Set the level of our status background
            stepView.getBackground().setLevel(goalIndex);
        }

        // Zero means no override, so applySpans applies the goal's colour and text style. A
        // non-zero highlight colour replaces both.
        int step_name_color = 0;
        if (currentIndex == goalIndex) {
            stepView.setBackgroundResource(DrawableRes.levelup_rewards_status_step_background_highlighted);
            step_name_color =
                    ContextCompat.getColor(requireActivity(), ColorRes.status_level_highlighted_status_text);
        }

        // The title joins article, modifier and type with the same step-name format used for the
        // next goal in the blurb.
        final SpannableString titleText = new SpannableString(getString(
                StringResourceIds.levelup_rewards_status_step_name_format,
                goal.getConceptArticle(),
                goal.getConceptModifier(),
                goal.getConceptType()));

        // Bind to the status title
        final TextView statusTitle =
                (TextView) stepView.findViewById(IdRes.levelup_rewards_visit_based_status_step_title);
        statusTitle.setText(
                applySpans(
                        titleText,
                        goal.getColor(),
                        ArrayRes.status_level_step_colors,
                        goalIndex + 1,
                        step_name_color,
                        StyleRes.levelup_status_levels_individual_status_name_override));

        // Bind to the status subtitle
        final SpannableString subtitleText = new SpannableString(getString(
                StringResourceIds.
                        levelup_rewards_visit_based_status_step_visit_requirement_format,
                goal.getRequiredVisitCount()));

        final TextView statusSubtitle =
                (TextView)
                        stepView.findViewById(IdRes.levelup_rewards_visit_based_status_step_subtitle);
        statusSubtitle.setText(
                applySpans(
                        subtitleText,
                        goal.getColor(),
                        ArrayRes.status_level_step_colors,
                        goalIndex + 1,
                        step_name_color,
                        StyleRes.levelup_status_levels_individual_status_subtitle_override));

        // Bind to the status description
        final TextView statusDescription =
                (TextView)
                    stepView.findViewById(IdRes.levelup_rewards_visit_based_status_step_description);
        statusDescription
                .setText(
                        applySpans(
                                goal.getDescription(),
                                goal.getColor(),
                                ArrayRes.status_level_step_colors,
                                goalIndex + 1,
                                step_name_color,
                                StyleRes
                                        .levelup_status_levels_individual_status_description_override));

        // Bind to the status image
        try {
            // If building the goal request throws CampaignRequestException, the step is returned
            // without an image URL.
            final WebImageView statusImage =
                    (WebImageView)
                        stepView.findViewById(IdRes.levelup_rewards_visit_based_status_step_image);
            // Without an image view in the layout or an image on the goal, the view keeps whatever
            // the layout gives it.
            if (statusImage != null && goal.hasImage()) {
                statusImage.setDefaultImageResId(0);
                // The image URL comes from a goal request built with the cache segment and the
                // goal's ID.
                @SuppressWarnings("ConstantConditions")
                final String cacheUrl = new CampaignRequestFactory(
                        requireContext(),
                        new CacheRetriever()).createGoalRequest(cacheUrlSegment, goal.getId())
                        .getUrl(requireContext()).toString();
                statusImage.setImageUrl(cacheUrl, mImageLoader);
            }
        } catch (final CampaignRequestException e) {
            // Ignored.
        }

        return stepView;
    }

    /**
     * Apply color and font styles to string text.
     *
     * @param text Text to be stylized.
     * @param color The color (optional).
     * @param fallbackColors Array of fallback color array to use (by resource ID) in place of the
     * specified hex color.
     * @param fallbackColorIndex The array index to use from {@code fallbackColors} when selecting a
     * color.
     * @param overrideColor The color to set which will override the specified {@code color}.
     * @param textStyle A text style resource to append to {@code text}.
     */
    public final CharSequence applySpans(
            final CharSequence text,
            final String color,
            final int fallbackColors,
            final int fallbackColorIndex,
            final int overrideColor,
            final int textStyle) {

        // Spans cover the whole text with exclusive bounds, so text inserted later at either edge
        // is not styled.
        Spannable spannedText = new SpannableString(text);
        // The fallback array is read on every call, and whenever it has entries it takes
        // precedence over the goal's hex colour.
        final int[] fallbackColorsArray = getResources().getIntArray(fallbackColors);

        // A non-zero override colour is applied alone, with no goal colour and no text appearance
        // span.
        if (overrideColor != 0) {
            spannedText.setSpan(
                    new ForegroundColorSpan(overrideColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (color != null || fallbackColorsArray.length > 0) {
            final ForegroundColorSpan colorSpan;
            if (fallbackColorsArray.length > 0) {
                // The index wraps modulo the array length: index 5 with 4 colours picks entry 1.
                // In this class callers pass index + 1 with indexes starting at -1, so the value
                // is never negative.
                colorSpan = new ForegroundColorSpan(
                        fallbackColorsArray[fallbackColorIndex % fallbackColorsArray.length]
                );
            } else {
                // Reached only when the fallback array is empty and the colour is non-null;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                colorSpan =
                    new ForegroundColorSpan(Color.parseColor(color));
            }

            spannedText.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The style resource's text appearance is added only without an override, so highlighted
        // rows keep the TextView's own appearance.
        if (overrideColor == 0) {
            spannedText.setSpan(
                    new TextAppearanceSpan(requireActivity(), textStyle), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedText;
    }
}

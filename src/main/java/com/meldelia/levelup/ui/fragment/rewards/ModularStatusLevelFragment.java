/*
 * Loads one status campaign and renders it as a ladder of goals, using either the spend-based or
 * the visit-based representation as chosen by a string resource. onViewCreated builds a
 * CampaignRepository and calls subscribeToStatus, which asks createStatusObservable for an rx
 * Observable, loads on the io scheduler and delivers on the main thread. Each emitted status
 * passes through a SpendStatusMapper or VisitStatusMapper that is given this fragment. The bind
 * methods turn a status into a details object once, then fill the label, blurb, expiration and
 * step list from it. Views are looked up through a per-view cache that onDestroyView empties, and
 * onStop unsubscribes any load still running.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.levelup.repository.CampaignRepository;
import network.upload.ApiCacheRetriever;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;
import network.upload.api.ApiDataSourceFactory;
import app.rx2.DefaultSchedulers;
import com.app.sdk.rx.LevelUpSchedulerFactory;
import app.rx2.SchedulerProvider;
import com.app.sdk.ui.R;
import app.location.listeners2.SpendGoalsValidator;
import app.location.listeners2.SpendStatusMapper;
import app.location.listeners2.VisitGoalsValidator;
import app.location.listeners2.VisitStatusMapper;
import app.loader.ImageLoaderFactory;
import com.bumptech.glide.Glide;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.support.core.common.util.helpers.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;

/**
 * Shows modular status details for status campaigns.
 */
public class ModularStatusLevelFragment extends AbstractContentFragment {

    /**
     * Arg key to set an explicit campaign ID to load.
     */
    public static final String campaignIdKey = CommonUtils.keyArg(ModularStatusLevelFragment.class,
            "campaignId");

    /**
     * Raw map from a view id (boxed Integer) to the View found for it; it is created lazily by
     * findCachedView and emptied by clearViewCache.
     */
    public HashMap viewCache;

    /**
     * subscribeToStatus casts this to DefaultSchedulers, so the factory's instance must be of that
     * type or the cast throws ClassCastException.
     */
    public final SchedulerProvider schedulers = LevelUpSchedulerFactory.SCHEDULERS;

    /**
     * Repository used to load the status campaign.
     */
    public CampaignRepository campaignsRepository;

    /**
     * Holds the status load subscription so that onStop can unsubscribe it; clear() leaves the
     * composite usable for later additions.
     */
    public final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public static final void updateContentShown(ModularStatusLevelFragment fragment, boolean shown) {
        // Forwards to the inherited setContentShown so that code holding only a fragment reference
        // can toggle content visibility.
        fragment.setContentShown(shown);
    }

    /**
     * createStatusObservable runs synchronously here, before anything is subscribed, so its
     * IllegalStateException or IllegalArgumentException reaches the caller of this method instead
     * of the empty error handler below.
     */
    public void subscribeToStatus() {
        subscriptions.add(createStatusObservable()
                .subscribeOn(((DefaultSchedulers) schedulers).ioScheduler())
                .observeOn(((DefaultSchedulers) schedulers).mainThreadScheduler())
                // The mappers in doOnNext bind the status; a failed load leaves the screen as it is.
                .subscribe(status -> { }, throwable -> { }));
    }

    /**
     * Chooses the load from the app's representation string instead of the campaign data, so every
     * campaign shown by one build uses the same representation.
     */
    public Observable<? extends Object> createStatusObservable() {

        Bundle modularStatusArgs = this.getArguments();
        // Without arguments there is no way to know the campaign, so this fails fast instead of
        // loading campaign 0.
        if (modularStatusArgs == null) {
            throw new IllegalStateException("Missing status Campaign");
        }

        //Get arg to see if a param was passed in
        long campaignId = modularStatusArgs.getLong(campaignIdKey);

        //Check strings for how campaigns should be represented.
        String representationType = requireContext()
                .getString(R.string.levelup_status_campaign_representation);

        // Upper-casing with a fixed locale lets the resource be written in lowercase, e.g.
        // "visit_based_status_v1" matches VISIT_BASED_STATUS_V1, and avoids locale-specific case
        // rules changing the letters.
        representationType = representationType.toUpperCase(Locale.US);

        // Enum valueOf throws IllegalArgumentException when the resource names no constant, so a
        // misspelt resource stops the screen from loading.
        CampaignRepresentationType campaignRepresentationType =
                CampaignRepresentationType.valueOf(representationType);

        //Load the status based on representation type
        switch (campaignRepresentationType) {

            case SPEND_BASED_STATUS_V1:
                return loadSpendBasedStatus(campaignId);

            case VISIT_BASED_STATUS_V1:
                return loadVisitBasedStatus(campaignId);

            // Reached for any other enum constant; only the two V1 representations have a loader
            // and a binder here.
            default:
                throw new IllegalStateException("Unknown status campaign type: "
                        + campaignRepresentationType);
        }

    }

    public Observable<CampaignRepresentationSpendBasedStatusV1> loadSpendBasedStatus(long campaignId) {

        // The mapper is attached with doOnNext, so it sees each emitted status before the
        // subscriber in subscribeToStatus, and it does so on the main-thread scheduler chosen
        // there.
        return campaignsRepository.getSpendBasedStatus(campaignId)
                .doOnNext(new SpendStatusMapper(this));
    }

    public Observable<CampaignRepresentationVisitBasedStatusV1> loadVisitBasedStatus(long campaignId) {

        // Same shape as the spend path, with a mapper for visit statuses.
        return campaignsRepository.getVisitBasedStatus(campaignId)
                .doOnNext(new VisitStatusMapper(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself; the
        // container is passed only so that the root gets matching layout params.
        return inflater.inflate(R.layout.levelup_fragment_modular_status, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache must be emptied here or a
        // recreated view would be bound through stale references.
        clearViewCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Within this class the status is only subscribed from onViewCreated, so a fragment that
        // is stopped and restarted without recreating its view does not reload.
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageLoaderFactory.createImageLoader(requireContext());

        // The repository must exist before subscribing, because the load methods dereference
        // campaignsRepository while the observable is built.
        initCampaignsRepository();

        subscribeToStatus();
    }

    /**
     * Initializes the {@link #campaignsRepository} instance.
     */
    public void initCampaignsRepository() {
        // Builds a new repository each time the view is created, backed by an API data source with
        // a response cache.
        campaignsRepository = new CampaignRepository(requireContext(), ApiDataSourceFactory.dataSource(
                requireContext(), new ApiCacheRetriever(requireContext(), new CacheRetriever())));
    }

    /**
     * Writes the id into the given bundle and installs that bundle as the fragment arguments; it
     * must run before the view is created, because createStatusObservable reads the arguments
     * then.
     */
    public void putCampaignId(Bundle args, Long campaignId) {
        // With a null id the key is left out, and the bundle is still set, so the later load uses
        // id 0.
        if (campaignId != null) {
            args.putLong(campaignIdKey, campaignId);
        }
        // setArguments is called whether or not an id was supplied, so an empty bundle still
        // passes the null-arguments check in createStatusObservable.
        setArguments(args);
    }

    /**
     * Shows the name of the highest accomplished goal, or the baseline goal when none is
     * accomplished; a default text is used only when even the baseline is missing.
     */
    public void showSpendCurrentStep(SpendBasedStatusDetails details) {
        //Progress elements
        TextView labelTextView = (TextView) findCachedView(R.id.levelup_rewards_current_status_label);
        SpendBasedGoal currentGoal = details.currentGoal;
        if (currentGoal != null) {
            Context context = requireContext();
            // Article, modifier and type fill the three placeholders of the format string in that
            // order.
            String[] args = {currentGoal.getConceptArticle(), currentGoal.getConceptModifier(),
                    currentGoal.getConceptType()};
            // The style array has one slot per argument, and every slot is null.
            labelTextView.setText(CommonUtils.formatWithStyles(context,
                    R.string.levelup_rewards_status_current_step_format, args,
                    new CharacterStyle[args.length]));

        } else {
            labelTextView.setText(R.string.levelup_rewards_status_current_step_format_default);
        }
    }

    /**
     * Visit counterpart of showSpendCurrentStep, with identical label logic.
     */
    public void showVisitCurrentStep(VisitBasedStatusDetails details) {
        //Progress elements
        TextView labelTextView = (TextView) findCachedView(R.id.levelup_rewards_current_status_label);
        VisitBasedGoal currentGoal = details.currentGoal;
        if (currentGoal != null) {
            Context context = requireContext();
            String[] args = {currentGoal.getConceptArticle(), currentGoal.getConceptModifier(),
                    currentGoal.getConceptType()};
            labelTextView.setText(CommonUtils.formatWithStyles(context,
                    R.string.levelup_rewards_status_current_step_format, args,
                    new CharacterStyle[args.length]));

        } else {
            labelTextView.setText(R.string.levelup_rewards_status_current_step_format_default);
        }
    }

    /**
     * Shows when the current goal's accomplishment expires; with no current goal or no expiry the
     * view is left as it was, including its visibility.
     */
    public void showSpendExpiration(ModularStatusLevelFragment.SpendBasedStatusDetails details) {
        SpendBasedGoal currentGoal = details.currentGoal;
        if (currentGoal != null) {
            final String expirationDate = currentGoal.getAccomplishmentExpiresAt();
            if (expirationDate != null) {
                TextView expirationView = (TextView) findCachedView(R.id.levelup_rewards_current_status_expiration);
                expirationView.setVisibility(View.VISIBLE);
                // The expiry arrives as an ISO-8601 string and is parsed to a Date before it is
                // reformatted.
                Date isoDate = CommonUtils.parseIsoDate(expirationDate);

                // The pattern gives month and day without leading zeros and a two-digit year, and
                // Locale.US keeps the digits and separators fixed whatever the device locale.
                String dateToDisplay = new SimpleDateFormat("M/d/yy", Locale.US).format(isoDate);
                TextView dateTextView = (TextView) findCachedView(R.id.levelup_rewards_current_status_expiration);
                // The message combines the goal's modifier and type with the short date.
                dateTextView.setText(getString(R.string.levelup_rewards_status_expiration_format,
                        details.currentGoal.getConceptModifier(),
                        details.currentGoal.getConceptType(),
                        dateToDisplay));
            }
        }

    }

    /**
     * Visit counterpart of showSpendExpiration, with the same null checks and date format.
     */
    public void showVisitExpiration(ModularStatusLevelFragment.VisitBasedStatusDetails details) {
        VisitBasedGoal currentGoal = details.currentGoal;
        if (currentGoal != null) {
            final String expirationDate = currentGoal.getAccomplishmentExpiresAt();
            if (expirationDate != null) {
                TextView expirationView = (TextView) findCachedView(R.id.levelup_rewards_current_status_expiration);
                expirationView.setVisibility(View.VISIBLE);
                Date isoDate = CommonUtils.parseIsoDate(expirationDate);

                String dateToDisplay = new SimpleDateFormat("M/d/yy", Locale.US).format(isoDate);
                TextView dateTextView = (TextView) findCachedView(R.id.levelup_rewards_current_status_expiration);
                dateTextView.setText(getString(R.string.levelup_rewards_status_expiration_format,
                        details.currentGoal.getConceptModifier(),
                        details.currentGoal.getConceptType(),
                        dateToDisplay));
            }
        }
    }

    /**
     * Shows either the finished message or how much more spend reaches the next goal; when not
     * final but the next goal or the remaining amount is null, the blurb keeps its previous text.
     */
    public void updateSpendBlurb(SpendBasedStatusDetails details) {

        TextView currentStatusView = (TextView) findCachedView(R.id.levelup_rewards_current_status_blurb);
        if (details.isAtFinalStatus) {
            currentStatusView.setText(R.string.levelup_rewards_spend_based_status_remaining_progress_finished);
        } else {
            SpendBasedGoal nextGoal = details.nextGoal;
            MonetaryValue monetaryValue = details.remainingSpend;
            if (nextGoal != null && monetaryValue != null) {
                // The step number is the next goal's index plus one, e.g. index 2 becomes 3, which
                // is what buildStepText uses to pick a cycled color; mask 16 forces the
                // non-highlighted color even when the next goal would otherwise be highlighted.
                StepTextStyle stepTextStyle = new StepTextStyle(formatConceptName(nextGoal.getConceptArticle(),
                        nextGoal.getConceptModifier(), nextGoal.getConceptType()), nextGoal.getColor(), details.indexOfNextGoal + 1,
                        R.style.levelup_status_levels_next_status_teaser_step_name, false, 16);

                Context context = requireContext();
                CharSequence[] args = new CharSequence[2];
                // The blurb uses the full amount with its currency symbol, while each step
                // subtitle uses the cent-stripped form from formatSpendRequirement.
                args[0] = monetaryValue.getFormattedAmountWithCurrencySymbol(requireContext());
                // The step name carries its own spans, and formatWithStyles receives it as a
                // CharSequence argument so that its styling can be kept.
                args[1] = buildStepText(stepTextStyle);
                currentStatusView.setText(CommonUtils.formatWithStyles(context,
                        R.string.levelup_rewards_spend_based_status_remaining_progress_format, args,
                        new CharacterStyle[args.length]));
            }

        }
    }

    /**
     * Visit counterpart of updateSpendBlurb; the remaining count is shown as a plain decimal
     * number.
     */
    public void updateVisitBlurb(ModularStatusLevelFragment.VisitBasedStatusDetails details) {

        TextView currentStatusView = (TextView) findCachedView(R.id.levelup_rewards_current_status_blurb);
        if (details.isAtFinalStatus) {
            currentStatusView.setText(R.string.levelup_rewards_visit_based_status_remaining_progress_finished);
        } else {
            VisitBasedGoal nextGoal = details.nextGoal;
            Long visitValue = details.remainingVisits;
            if (nextGoal != null && visitValue != null) {
                StepTextStyle stepTextStyle = new StepTextStyle(formatConceptName(nextGoal.getConceptArticle(),
                        nextGoal.getConceptModifier(), nextGoal.getConceptType()), nextGoal.getColor(), details.indexOfNextGoal + 1,
                        R.style.levelup_status_levels_next_status_teaser_step_name, false, 16);

                Context context = requireContext();
                // The remaining visit count is converted with String.valueOf, e.g. 3 becomes "3",
                // with no locale grouping.
                CharSequence[] args = {String.valueOf(visitValue.longValue()), buildStepText(stepTextStyle)};
                currentStatusView.setText(CommonUtils.formatWithStyles(context,
                        R.string.levelup_rewards_visit_based_status_step_visit_requirement_format, args,
                        new CharacterStyle[args.length]));

            }

        }
    }

    /**
     * Rebuilds the step list from scratch, with the baseline first and then the goals in sorted
     * order.
     */
    public void populateSpendSteps(SpendBasedStatusDetails details) {
        LinearLayout container = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        // Removing the old children first lets a repeat bind replace the list instead of appending
        // a second copy.
        container.removeAllViews();

        //Do status steps
        SpendBasedGoal baselineGoal = details.status.getBaselineGoal();

        if (baselineGoal != null) {
            // The baseline uses index -1, so it is highlighted only when indexOfCurrentGoal is
            // still -1, meaning no goal is accomplished, and its step number becomes 0.
            addSpendStep(baselineGoal, -1, details.indexOfCurrentGoal, "baseline_goals");
        }

        int spendBasedGoalCount = details.goals.size();
        for (int i = 0; i < spendBasedGoalCount; i++) {
            // Goal i is highlighted only when i equals indexOfCurrentGoal, the last accomplished
            // goal in sorted order.
            addSpendStep(details.goals.get(i), i, details.indexOfCurrentGoal, "spend_based_goals");
        }
    }

    /**
     * Visit counterpart of populateSpendSteps, using a visit endpoint name for image requests.
     */
    public void populateVisitSteps(ModularStatusLevelFragment.VisitBasedStatusDetails details) {
        LinearLayout container = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        container.removeAllViews();

        //Do status steps
        VisitBasedGoal baselineGoal = details.status.getBaselineGoal();

        if (baselineGoal != null) {
            addVisitStep(baselineGoal, -1, details.indexOfCurrentGoal, "baseline_goals");
        }

        int visitBasedGoalCount = details.goals.size();
        for (int i = 0; i < visitBasedGoalCount; i++) {
            addVisitStep(details.goals.get(i), i, details.indexOfCurrentGoal, "visit_based_goals");
        }
    }

    /**
     * Computes the details once and passes the same object to every view updater, so the label,
     * blurb, expiry and steps all describe the same snapshot of progress.
     */
    public void bindSpendBasedStatus(CampaignRepresentationSpendBasedStatusV1 status) {
        SpendBasedStatusDetails details = createSpendDetails(status);
        showSpendCurrentStep(details);
        updateSpendBlurb(details);
        showSpendExpiration(details);
        populateSpendSteps(details);
    }

    /**
     * Visit counterpart of bindSpendBasedStatus.
     */
    public void bindVisitBasedStatus(CampaignRepresentationVisitBasedStatusV1 status) {
        VisitBasedStatusDetails details = createVisitDetails(status);
        showVisitCurrentStep(details);
        updateVisitBlurb(details);
        showVisitExpiration(details);
        populateVisitSteps(details);
    }

    /**
     * Inflates one step row, styles its title, subtitle and description from the goal, loads its
     * image if it has one, and appends the row to the steps container; goalEndPoint selects the
     * API path used to build the image URL.
     */
    public void addSpendStep(SpendBasedGoal goal, int index, int currentIndex, String goalEndPoint) {

        LayoutInflater layoutInflater = getLayoutInflater();
        int stepLayout = R.layout.levelup_modular_rewards_status_step;
        LinearLayout container = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        // The row is inflated against the container for layout params but not attached, so it is
        // fully bound before addView puts it on screen.
        View stepView = layoutInflater.inflate(stepLayout, container, false);

        TextView stepTitleTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_title);
        TextView stepSubtitleTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_subtitle);
        TextView stepDescriptionTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_description);
        ImageView stepImageView = (ImageView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_image);

        // index -1 marks the baseline row, so the baseline matches only when currentIndex is also
        // -1.
        boolean isHighlightedStep = currentIndex == index;

        Drawable mutableBackgroundDrawable = stepView.getBackground();
        if (mutableBackgroundDrawable != null) {
            // The background's drawable level is set to the goal index, -1 for the baseline, so a
            // level-aware background can vary by position.
            mutableBackgroundDrawable.setLevel(index);
        }

        if (isHighlightedStep) {
            // Replacing the background resource drops the drawable whose level was just set, so a
            // highlighted row does not get that level.
            stepView.setBackgroundResource(R.drawable.levelup_rewards_status_step_background_highlighted);
        }

        CharSequence stepNameText = formatConceptName(goal.getConceptArticle(), goal.getConceptModifier(), goal.getConceptType());

        StepTextStyle titleStyle = new StepTextStyle(stepNameText, goal.getColor(),
                index + 1, R.style.levelup_status_levels_individual_status_name_override, isHighlightedStep);
        stepTitleTextView.setText(buildStepText(titleStyle));

        MonetaryValue requiredSpend = goal.getRequiredSpendAmount();
        // When a goal has no spend requirement the subtitle is hidden; each row is freshly
        // inflated, so hiding one row never affects another.
        if (requiredSpend != null) {
            StepTextStyle subtitleStyle = new StepTextStyle(formatSpendRequirement(requiredSpend).toString(),
                    goal.getColor(), index + 1, R.style.levelup_status_levels_individual_status_subtitle_override,
                    isHighlightedStep);
            stepSubtitleTextView.setText(buildStepText(subtitleStyle));
        } else {
            stepSubtitleTextView.setVisibility(View.GONE);
        }

        StepTextStyle descriptionStyle = new StepTextStyle(goal.getDescription(), goal.getColor(),
                index + 1, R.style.levelup_status_levels_individual_status_description_override,
                isHighlightedStep);
        stepDescriptionTextView.setText(buildStepText(descriptionStyle));

        // Only goals that report an image trigger a load, so rows without one keep whatever the
        // layout shows.
        if (goal.hasImage()) {
            String imageUrl = buildSpendGoalImageUrl(goalEndPoint, goal);
            // Glide.with(stepView) ties the request to the row's lifecycle, so leaving the screen
            // stops pending loads for that row.
            Glide.with(stepView)
                    .load(imageUrl)
                    .into(stepImageView);
        }

        LinearLayout container2 = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        container2.addView(stepView);
    }

    /**
     * Visit counterpart of addSpendStep; the subtitle is always shown, because the required visit
     * count is a primitive and cannot be absent.
     */
    public void addVisitStep(VisitBasedGoal goal, int index, int currentIndex, String goalEndPoint) {

        LayoutInflater layoutInflater = getLayoutInflater();
        int stepLayout = R.layout.levelup_modular_rewards_status_step;
        LinearLayout container = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        View stepView = layoutInflater.inflate(stepLayout, container, false);

        TextView stepTitleTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_title);
        TextView stepSubtitleTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_subtitle);
        TextView stepDescriptionTextView = (TextView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_description);
        ImageView stepImageView = (ImageView) stepView.findViewById(R.id.levelup_modular_rewards_status_step_image);

        boolean isHighlightedStep = currentIndex == index;

        Drawable mutableBackgroundDrawable = stepView.getBackground();
        if (mutableBackgroundDrawable != null) {
            mutableBackgroundDrawable.setLevel(index);
        }

        if (isHighlightedStep) {
            stepView.setBackgroundResource(R.drawable.levelup_rewards_status_step_background_highlighted);
        }

        CharSequence stepNameText = formatConceptName(goal.getConceptArticle(), goal.getConceptModifier(), goal.getConceptType());

        StepTextStyle titleStyle = new StepTextStyle(stepNameText, goal.getColor(),
                index + 1, R.style.levelup_status_levels_individual_status_name_override, isHighlightedStep);
        stepTitleTextView.setText(buildStepText(titleStyle));

        // The count goes into a primitive long, so even zero produces a visible subtitle such as a
        // requirement of "0".
        long requiredVisit = goal.getRequiredVisitCount();

        StepTextStyle subtitleStyle = new StepTextStyle(formatVisitRequirement(requiredVisit).toString(),
                goal.getColor(), index + 1, R.style.levelup_status_levels_individual_status_subtitle_override,
                isHighlightedStep);
        stepSubtitleTextView.setText(buildStepText(subtitleStyle));


        StepTextStyle descriptionStyle = new StepTextStyle(goal.getDescription(), goal.getColor(),
                index + 1, R.style.levelup_status_levels_individual_status_description_override,
                isHighlightedStep);
        stepDescriptionTextView.setText(buildStepText(descriptionStyle));

        if (goal.hasImage()) {
            String imageUrl = buildVisitGoalImageUrl(goalEndPoint, goal);
            Glide.with(stepView)
                    .load(imageUrl)
                    .into(stepImageView);
        }

        LinearLayout container2 = (LinearLayout) findCachedView(R.id.levelup_modular_rewards_status_steps_container);
        container2.addView(stepView);
    }

    /**
     * Fills the step name format with article, modifier and type, and wraps the result in a
     * SpannableString so that spans can be attached later.
     */
    public CharSequence formatConceptName(String conceptArticle, String conceptModifier,
                                          String conceptType) {
        return new SpannableString(getString(R.string.levelup_rewards_status_step_name_format,
                conceptArticle, conceptModifier, conceptType));
    }

    /**
     * Uses the cent-stripped currency form of the amount inside the spend requirement format.
     */
    public CharSequence formatSpendRequirement(MonetaryValue monetaryValue) {
        return new SpannableString(getString(R.string.levelup_rewards_spend_based_status_step_spend_requirement_format,
                monetaryValue.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())));
    }

    /**
     * String.valueOf gives the plain decimal count with no grouping separators.
     */
    public CharSequence formatVisitRequirement(long visitCount) {
        return new SpannableString(getString(R.string.levelup_rewards_visit_based_status_step_visit_requirement_format,
                String.valueOf(visitCount)));
    }

    /**
     * Returns a copy of the text with a text appearance span over its whole length, plus a
     * foreground color span when a color can be chosen.
     */
    public CharSequence buildStepText(StepTextStyle textAppearance) {

        SpannableString textAppearanceSpannable = new SpannableString(textAppearance.text);

        Integer statusColor = null;
        // The resource array of step colors takes precedence over each goal's own color code
        // whenever it has at least one entry.
        int[] stepColors = getResources().getIntArray(R.array.status_level_step_colors);

        if (textAppearance.isHighlighted) {
            // The highlighted color overrides both the cycled step colors and the goal color.
            statusColor = ContextCompat.getColor(requireActivity(), R.color.status_level_highlighted_status_text);
        } else {
            if (!(stepColors.length == 0)) {
                // The step number cycles through the array, e.g. with 3 colors step 4 gets 4 % 3 =
                // 1, the second color, and the baseline (step 0) gets the first; callers pass
                // index + 1 with index at least -1, so the remainder is never negative.
                int colorIndex = textAppearance.stepIndex % stepColors.length;
                statusColor = stepColors[colorIndex];
            } else {
                String colorCode = textAppearance.colorCode;
                if (colorCode != null) {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color and throws
                    // IllegalArgumentException for anything else, which would stop the bind.
                    statusColor = Color.parseColor(colorCode);
                }
            }
        }

        // The appearance span is always applied, so the override style reaches the text even when
        // no color is chosen.
        textAppearanceSpannable.setSpan(
                new TextAppearanceSpan(requireActivity(), textAppearance.overrideTextStyleId),
                0, textAppearance.text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When there is no highlight, no step colors and no goal color, no color span is added and
        // the text keeps the color its style and view give it.
        if (statusColor != null) {
            int color = statusColor;
            textAppearanceSpannable.setSpan(
                    new ForegroundColorSpan(color),
                    0, textAppearance.text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textAppearanceSpannable;
    }

    /**
     * Builds the image URL from a goal request for the given endpoint and goal id.
     */
    public String buildSpendGoalImageUrl(String goalEndPoint, SpendBasedGoal goal) {

        String imageUrl = "";
        try {
            imageUrl = new CampaignRequestFactory(requireContext(),
                    new CacheRetriever())
                    .createGoalRequest(goalEndPoint, goal.getId())
                    .getUrl(requireContext())
                    .toString();
        } catch (ApiResponse.CampaignRequestException ignored) {
            // A failure to build the request gives an empty URL instead of an exception, and that
            // empty string is still passed to Glide by addSpendStep.
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * Visit counterpart of buildSpendGoalImageUrl, with the same empty-string fallback.
     */
    public String buildVisitGoalImageUrl(String goalEndPoint, VisitBasedGoal goal) {

        String imageUrl = "";
        try {
            imageUrl = new CampaignRequestFactory(requireContext(),
                    new CacheRetriever())
                    .createGoalRequest(goalEndPoint, goal.getId())
                    .getUrl(requireContext())
                    .toString();
        } catch (ApiResponse.CampaignRequestException ignored) {
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * Works out the current goal, the next goal and what remains, from goals sorted with
     * SpendGoalsValidator; sortedWith returns a new list and leaves the status's list untouched.
     */
    public SpendBasedStatusDetails createSpendDetails(
            CampaignRepresentationSpendBasedStatusV1 status) {
        List<SpendBasedGoal> spendBasedGoals = status.getSpendBasedGoals();
        spendBasedGoals = kotlin.collections.CollectionsKt.sortedWith(spendBasedGoals, SpendGoalsValidator.INSTANCE);

        // -1 means no goal is accomplished, which matches the baseline row index used by
        // populateSpendSteps.
        int indexOfCurrentGoal = -1;
        SpendBasedGoal currentGoal = status.getBaselineGoal();

        // Starts true, so an empty goal list counts as final and the blurb shows the finished
        // message.
        boolean atFinalStatus = true;
        int indexOfNextGoal = 0;

        // The current goal ends up as the last accomplished goal in sorted order, e.g. for [done,
        // done, open] the current index is 1, the next index is 2 and atFinalStatus is false.
        for (int i = 0; i < spendBasedGoals.size(); i++) {
            SpendBasedGoal spendBasedGoalAccomplishment = spendBasedGoals.get(i);
            if (spendBasedGoalAccomplishment.accomplished()) {
                currentGoal = spendBasedGoalAccomplishment;
                indexOfCurrentGoal = i;
                indexOfNextGoal = i + 1;
            } else {
                // A single unaccomplished goal anywhere in the list is enough to clear the final
                // flag.
                atFinalStatus = false;
            }
        }

        SpendBasedGoal nextGoal = null;
        MonetaryValue monetaryValue = null;
        if (!atFinalStatus) {
            // indexOfNextGoal is one past the last accomplished goal, so this lookup stays in
            // range only when every goal after that one is unaccomplished, which holds when
            // accomplished goals sort first.
            nextGoal = spendBasedGoals.get(indexOfNextGoal);
            MonetaryValue requiredSpend = nextGoal.getRequiredSpendAmount();
            if (requiredSpend != null) {
                // Remaining spend is the next goal's amount minus current progress, in the same
                // units, e.g. 5000 required with 3200 progress leaves 1800.
                monetaryValue = new MonetaryValue(
                        requiredSpend.getAmount() - status.getProgressAmount().getAmount());
            }
        }

        return new SpendBasedStatusDetails(spendBasedGoals,
                indexOfCurrentGoal,
                indexOfNextGoal,
                atFinalStatus,
                currentGoal,
                nextGoal,
                monetaryValue,
                status);

    }

    /**
     * Visit counterpart of createSpendDetails, with the goals sorted through checkVisitGoals.
     */
    public VisitBasedStatusDetails createVisitDetails(
            CampaignRepresentationVisitBasedStatusV1 status) {
        List<VisitBasedGoal> visitBasedGoals = checkVisitGoals(status.getVisitBasedGoals());

        int indexOfCurrentGoal = -1;
        VisitBasedGoal currentGoal = status.getBaselineGoal();

        boolean atFinalStatus = true;
        int indexOfNextGoal = 0;

        for (int i = 0; i < visitBasedGoals.size(); i++) {
            VisitBasedGoal visitBasedGoal = visitBasedGoals.get(i);
            if (visitBasedGoal.accomplished()) {
                currentGoal = visitBasedGoal;
                indexOfCurrentGoal = i;
                indexOfNextGoal = i + 1;
            } else {
                atFinalStatus = false;
            }
        }

        VisitBasedGoal nextGoal = null;
        Long visits = null;
        if (!atFinalStatus) {
            nextGoal = visitBasedGoals.get(indexOfNextGoal);
            // The cast makes the subtraction run in long before boxing, e.g. 10 required visits
            // with 7 made leaves 3.
            visits = (long) nextGoal.getRequiredVisitCount()
                    - status.getProgressVisitCount();
        }

        return new VisitBasedStatusDetails(visitBasedGoals,
                indexOfCurrentGoal,
                indexOfNextGoal,
                atFinalStatus,
                currentGoal,
                nextGoal,
                visits,
                status);
    }

    /**
     * Returns the goals sorted with VisitGoalsValidator.
     */
    public List<VisitBasedGoal> checkVisitGoals(List<VisitBasedGoal> goals) {
        goals = kotlin.collections.CollectionsKt.sortedWith(goals, VisitGoalsValidator.INSTANCE);
        return goals;
    }

    /**
     * Looks each id up once per view hierarchy and returns the cached View after that; it returns
     * null when the fragment has no view, and callers cast and dereference the result, so they
     * must run between view creation and destruction.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            // The map is created on first use, so clearViewCache is harmless before any lookup.
            viewCache = new HashMap<>();
        }
        View v = (View) viewCache.get(id);
        // A null entry, whether never looked up or stored because findViewById found nothing,
        // triggers a fresh lookup.
        if (v == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            v = view.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Immutable snapshot produced by createSpendDetails and read by every spend view updater;
     * indexOfCurrentGoal is -1 when no goal is accomplished, and nextGoal and remainingSpend are
     * null when the status is final.
     */
    public static final class SpendBasedStatusDetails {
        public final List<SpendBasedGoal> goals;
        public final int indexOfCurrentGoal;
        public final int indexOfNextGoal;
        public final boolean isAtFinalStatus;
        public final SpendBasedGoal currentGoal;
        public final SpendBasedGoal nextGoal;
        /**
         * Null when the status is final or the next goal has no spend requirement.
         */
        public final MonetaryValue remainingSpend;
        public final CampaignRepresentationSpendBasedStatusV1 status;

        public SpendBasedStatusDetails(List<SpendBasedGoal> goals, int indexOfCurrentGoal,
                                       int indexOfNextGoal, boolean isAtFinalStatus,
                                       SpendBasedGoal currentGoal, SpendBasedGoal nextGoal,
                                       MonetaryValue remainingSpend,
                                       CampaignRepresentationSpendBasedStatusV1 status) {
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingSpend = remainingSpend;
            this.status = status;
        }

        @Override
        public boolean equals(Object obj) {
            // A reference to itself is equal at once; otherwise the type must match and all eight
            // fields must match, compared null-safely with Intrinsics.areEqual.
            if (this != obj) {
                if (!(obj instanceof ModularStatusLevelFragment.SpendBasedStatusDetails)) {
                    return false;
                }

                ModularStatusLevelFragment.SpendBasedStatusDetails other = (ModularStatusLevelFragment.SpendBasedStatusDetails) obj;
                if (!Intrinsics.areEqual(this.goals, other.goals) || this.indexOfCurrentGoal != other.indexOfCurrentGoal || this.indexOfNextGoal != other.indexOfNextGoal || this.isAtFinalStatus != other.isAtFinalStatus || !Intrinsics.areEqual(this.currentGoal, other.currentGoal) || !Intrinsics.areEqual(this.nextGoal, other.nextGoal) || !Intrinsics.areEqual(this.remainingSpend, other.remainingSpend) || !Intrinsics.areEqual(this.status, other.status)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines fields in declaration order with multiplier 31, counting null references as
            // 0 and the boolean as 1 or 0, so objects equal under equals get equal hashes.
            int result = (((goals != null ? goals.hashCode() : 0) * 31 + indexOfCurrentGoal) * 31 + indexOfNextGoal) * 31;
            result = (result + (isAtFinalStatus ? 1 : 0)) * 31;
            result = (result + (currentGoal != null ? currentGoal.hashCode() : 0)) * 31;
            result = (result + (nextGoal != null ? nextGoal.hashCode() : 0)) * 31;
            result = (result + (remainingSpend != null ? remainingSpend.hashCode() : 0)) * 31;
            return result + (status != null ? status.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The remaining spend is printed under the label remainingSpendInCurrentGoal, which
            // differs from the field name.
            return "SpendBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingSpendInCurrentGoal=" + this.remainingSpend + ", status=" + this.status + ")";
        }
    }

    /**
     * Visit counterpart of SpendBasedStatusDetails; remainingVisits is boxed so that null can mean
     * there is no next goal.
     */
    public static final class VisitBasedStatusDetails {
        public final List<VisitBasedGoal> goals;
        public final int indexOfCurrentGoal;
        public final int indexOfNextGoal;
        public final boolean isAtFinalStatus;
        public final VisitBasedGoal currentGoal;
        public final VisitBasedGoal nextGoal;
        public final Long remainingVisits;
        public final CampaignRepresentationVisitBasedStatusV1 status;

        public VisitBasedStatusDetails(List<VisitBasedGoal> goals, int indexOfCurrentGoal,
                                       int indexOfNextGoal, boolean isAtFinalStatus,
                                       VisitBasedGoal currentGoal,
                                       VisitBasedGoal nextGoal,
                                       Long remainingVisits,
                                       CampaignRepresentationVisitBasedStatusV1 status) {
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingVisits = remainingVisits;
            this.status = status;
        }

        @Override
        public boolean equals(Object obj) {
            // Same comparison scheme as SpendBasedStatusDetails.equals, over the visit fields.
            if (this != obj) {
                if (!(obj instanceof ModularStatusLevelFragment.VisitBasedStatusDetails)) {
                    return false;
                }

                ModularStatusLevelFragment.VisitBasedStatusDetails other = (ModularStatusLevelFragment.VisitBasedStatusDetails) obj;
                if (!Intrinsics.areEqual(this.goals, other.goals) || this.indexOfCurrentGoal != other.indexOfCurrentGoal || this.indexOfNextGoal != other.indexOfNextGoal || this.isAtFinalStatus != other.isAtFinalStatus || !Intrinsics.areEqual(this.currentGoal, other.currentGoal) || !Intrinsics.areEqual(this.nextGoal, other.nextGoal) || !Intrinsics.areEqual(this.remainingVisits, other.remainingVisits) || !Intrinsics.areEqual(this.status, other.status)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Same 31-multiplier combination as the spend details, over the visit fields.
            int result = (((goals != null ? goals.hashCode() : 0) * 31 + indexOfCurrentGoal) * 31 + indexOfNextGoal) * 31;
            result = (result + (isAtFinalStatus ? 1 : 0)) * 31;
            result = (result + (currentGoal != null ? currentGoal.hashCode() : 0)) * 31;
            result = (result + (nextGoal != null ? nextGoal.hashCode() : 0)) * 31;
            result = (result + (remainingVisits != null ? remainingVisits.hashCode() : 0)) * 31;
            return result + (status != null ? status.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The remaining count is printed under the label remainingVisitInCurrentGoal.
            return "VisitBasedStatusDetails(goals=" + this.goals + ", indexOfCurrentGoal=" + this.indexOfCurrentGoal + ", indexOfNextGoal=" + this.indexOfNextGoal + ", isAtFinalStatus=" + this.isAtFinalStatus + ", currentGoal=" + this.currentGoal + ", nextGoal=" + this.nextGoal + ", remainingVisitInCurrentGoal=" + this.remainingVisits + ", status=" + this.status + ")";
        }
    }

    /**
     * @param text
     *  the text to style.
     * @param colorCode
     *  the color code of this step, taken from the goal.
     * @param stepIndex
     *  the index of this step when all goals are being shown.
     * @param overrideTextStyleId
     *  the default text style for this step.
     * @param isHighlighted
     *  if this text step should be styled as the highlighted color
     */
    public static final class StepTextStyle {

        /**
         * Text to style; buildStepText spans its full length, so its length must be known when
         * that runs.
         */
        public final CharSequence text;
        public final String colorCode;
        /**
         * Used only for color cycling when not highlighted; callers pass the goal index plus one.
         */
        public final int stepIndex;
        public final int overrideTextStyleId;
        public final boolean isHighlighted;

        public StepTextStyle(CharSequence text, String colorCode, int stepIndex,
                             int overrideTextStyleId, boolean isHighlighted) {
            this.text = text;
            this.colorCode = colorCode;
            this.stepIndex = stepIndex;
            this.overrideTextStyleId = overrideTextStyleId;
            this.isHighlighted = isHighlighted;
        }

        // Bit 0x10 of the mask selects the default (not highlighted).
        public StepTextStyle(CharSequence text, String colorCode, int stepIndex, int overrideTextStyleId,
                             boolean isHighlighted, int defaultsMask) {
            // Every caller in this file passes 16, so blurb text built this way never takes the
            // highlighted color; a mask without that bit, e.g. 0, keeps the given flag.
            this(text, colorCode, stepIndex, overrideTextStyleId, (defaultsMask & 16) != 0 ? false : isHighlighted);
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when it is the same reference, or when both are StepTextStyle and all five
            // fields match; text is compared with CharSequence equals, so two different span
            // objects can compare unequal even with the same characters.
            if (this != obj) {
                if (!(obj instanceof ModularStatusLevelFragment.StepTextStyle)) {
                    return false;
                }

                ModularStatusLevelFragment.StepTextStyle other = (ModularStatusLevelFragment.StepTextStyle) obj;
                if (!Intrinsics.areEqual(this.text, other.text) || !Intrinsics.areEqual(this.colorCode, other.colorCode) || this.stepIndex != other.stepIndex || this.overrideTextStyleId != other.overrideTextStyleId || this.isHighlighted != other.isHighlighted) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Hash over text, color code, step index, style id and highlight flag, in that order,
            // with multiplier 31.
            int result = (text != null ? text.hashCode() : 0) * 31;
            result = (((result + (colorCode != null ? colorCode.hashCode() : 0)) * 31
                    + stepIndex) * 31
                    + overrideTextStyleId) * 31;
            return result + (isHighlighted ? 1 : 0);
        }

        @Override
        public String toString() {
            // Printed as TextAppearance, with colorCode labelled colorCodeFromGoal.
            return "TextAppearance(text=" + this.text + ", colorCodeFromGoal=" + this.colorCode
                    + ", stepIndex=" + this.stepIndex + ", overrideTextStyleId=" + this.overrideTextStyleId + ", isHighlighted=" + this.isHighlighted + ")";
        }
    }

}

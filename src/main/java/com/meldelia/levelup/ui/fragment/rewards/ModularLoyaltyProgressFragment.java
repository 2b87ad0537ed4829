/*
 * Shows a customer's progress in two campaigns at once, one loyalty campaign (item, spend or visit
 * based) and one status campaign (spend or visit based), with a rewards bottom sheet below. The
 * kind of each campaign comes from a string resource parsed into CampaignRepresentationType, and
 * every type switch in the class follows that value. onViewCreated builds the repository, then
 * loadCampaigns zips one loyalty request with one status request. Each request stores its result
 * in a field as it arrives, and once both have emitted, the view updaters read those fields on the
 * main thread. Status progress comes from a details object built over goals sorted by requirement,
 * which is then turned into a percent.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;
import app.levelup.repository.CampaignRepository;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import app.client.base.ui.R;
import app.levelup.sdk.ui.util.Key;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.view.ImageSequenceGauge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;

/**
 * Fragment used to display a Modular loyalty campaign's progress and a list of rewards/spend benefits.
 */
public class ModularLoyaltyProgressFragment extends AbstractContentFragment {

    /**
     * Scheduler source for loadCampaigns, which casts it to DefaultSchedulers to get the io and
     * main-thread schedulers; another SchedulerProvider implementation would fail that cast.
     */
    public final SchedulerProvider    schedulers  = RxSchedulers.schedulers;
    /**
     * Holds the running campaign load so onStop can unsubscribe it; clear() keeps the composite
     * usable, so a later loadCampaigns can add to it again.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Created by initRepository; every load method dereferences it, so initRepository has to run
     * before loadCampaigns.
     */
    @Nullable
    public CampaignRepository campaignsRepository;

    /**
     * Loyalty results, filled by the matching load method's doOnNext. Only the one matching
     * loyaltyCampaignType is ever set; the text and fraction helpers return null or 0 while it is
     * still null.
     */
    @Nullable public CampaignRepresentationItemBasedLoyaltyV1 itemBasedLoyalty;
    @Nullable public CampaignRepresentationSpendBasedLoyaltyV1 spendBasedLoyalty;
    @Nullable public CampaignRepresentationVisitBasedLoyaltyV1 visitBasedLoyalty;

    /**
     * Status results, filled the same way. Only the one matching statusCampaignType is set, and
     * the status helpers fall back to empty text or 0 progress while it is null.
     */
    @Nullable public CampaignRepresentationSpendBasedStatusV1 spendBasedStatus;
    @Nullable public CampaignRepresentationVisitBasedStatusV1 visitBasedStatus;

    /**
     * Get the loyalty campaign ID from the arguments.
     *
     * @return the loyalty campaign ID
     */
    public final long getLoyaltyId() {
        // getArguments is null until setCampaignArguments or another setArguments call has run.
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 when the key is absent, so an ID left out by
            // setCampaignArguments reads back as 0 rather than throwing.
            return args.getLong(KEY_KEY_LOYALTY_ID);
        } else {
            // Fails fast on a fragment created without arguments, before any repository request is
            // made.
            throw new IllegalStateException("Missing loyalty Campaign");
        }
    }

    /**
     * Get the status campaign ID from the arguments.
     *
     * @return the status campaign ID
     */
    public final long getStatusId() {
        Bundle args = getArguments();
        if (args != null) {
            // Reads the same Bundle as getLoyaltyId; a missing status ID also reads back as 0.
            return args.getLong(KEY_KEY_STATUS_ID);
        } else {
            throw new IllegalStateException("Missing status Campaign");
        }
    }

    /**
     * @param statuses Goals to sort.
     * @return A new list of the goals sorted by required spend amount, lowest first.
     */
    public List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> sortSpendBasedGoals(@NonNull final List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> statuses) {
        // Copies the list first, so the caller's list, which may be the campaign's own goal list,
        // keeps its order.
        List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> sorted = new ArrayList<>(statuses);
        // Collections.sort is stable, so goals with equal spend amounts keep their relative input
        // order.
        Collections.sort(sorted, new SpendBasedGoalComparator());
        return sorted;
    }

    /**
     * @param goals goals to sort
     * @return A new list of the goals sorted by required visit count, lowest first.
     */
    @NonNull
    public List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> sortVisitBasedGoals(@NonNull final List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals) {
        // Copies before sorting for the same reason as sortSpendBasedGoals; equal visit counts
        // keep their input order.
        List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> sorted = new ArrayList<>(goals);
        Collections.sort(sorted, new VisitBasedGoalComparator());
        return sorted;
    }

    /**
     * Stores the campaign IDs in the given bundle and sets it as this fragment's arguments.
     *
     * @param args              Bundle to store the IDs in.
     * @param loyaltyCampaignId Loyalty Campaign ID.
     * @param statusCampaignId  Status Campaign ID.
     */
    public void setCampaignArguments(@NonNull final Bundle args, @Nullable final Long loyaltyCampaignId,
            @Nullable final Long statusCampaignId) {
        // A null ID leaves its key unset. It is not written as a sentinel, so the getter later
        // yields the Bundle default of 0.
        if (loyaltyCampaignId != null) {
            args.putLong(KEY_KEY_LOYALTY_ID, loyaltyCampaignId);
        }
        if (statusCampaignId != null) {
            args.putLong(KEY_KEY_STATUS_ID, statusCampaignId);
        }
        // Arguments have to be set before the fragment is attached; the getters read them back
        // from onViewCreated onward.
        setArguments(args);
    }

    /**
     * Used to display status and goal details for Spend Based Status.
     *
     * @param goals                        All goals associated with the Spend Based Status.
     * @param indexOfCurrentGoal           The index of the goal the consumer is currently on.
     * @param indexOfNextGoal              The index of the next goal the consumer will be on after the current goal.
     * @param isAtFinalStatus              True if consumer is at the final status.
     * @param baselineGoal                 The baseline goal of the spend based status.
     * @param currentGoal                  The current goal the consumer is on.
     * @param nextGoal                     The next goal the consumer will be on after the current goal.
     * @param remainingSpendInCurrentGoal  The amount of spend the consumer has left before getting to the next goal.
     * @param status                       The spend based status.
     */
    public static final class SpendBasedStatusDetails {
        /**
         * Goals in ascending order of required spend, as produced by sortSpendBasedGoals; both
         * indexes below point into this list.
         */
        @NonNull public final List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals;
        /**
         * Position of currentGoal in goals, or -1 when currentGoal is the baseline goal and the
         * baseline is not among the listed goals.
         */
        public final int indexOfCurrentGoal;
        /**
         * Index just after indexOfCurrentGoal when not at final status, otherwise 0. It can equal
         * goals.size(), in which case nextGoal is null.
         */
        public final int indexOfNextGoal;
        public final boolean                                      isAtFinalStatus;
        @Nullable public final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal  baselineGoal;
        @Nullable public final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal  currentGoal;
        @Nullable public final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal  nextGoal;
        /**
         * Required spend of nextGoal minus current progress. It is null at final status, when
         * there is no next goal, or when that goal has no required amount.
         */
        @Nullable public final MonetaryValue                remainingSpendInCurrentGoal;
        @NonNull public final CampaignRepresentationSpendBasedStatusV1              status;

        public SpendBasedStatusDetails(@NonNull List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals,
                int indexOfCurrentGoal, int indexOfNextGoal,
                boolean isAtFinalStatus,
                @Nullable CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal baselineGoal,
                @Nullable CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal,
                @Nullable CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal,
                @Nullable MonetaryValue remainingSpendInCurrentGoal,
                @NonNull CampaignRepresentationSpendBasedStatusV1 status) {
            // Fields are stored as given; the goals list is kept by reference and not copied.
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.baselineGoal = baselineGoal;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingSpendInCurrentGoal = remainingSpendInCurrentGoal;
            this.status = status;
        }

        /**
         * Value equality over all nine fields, so two details objects built from the same status
         * compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof SpendBasedStatusDetails)) {
                return false;
            }

            final SpendBasedStatusDetails that = (SpendBasedStatusDetails) obj;
            // Objects.equals treats two nulls as equal, so missing baseline, current or next goals
            // compare as equal.
            return Objects.equals(this.goals, that.goals) && this.indexOfCurrentGoal == that.indexOfCurrentGoal && this.indexOfNextGoal == that.indexOfNextGoal && this.isAtFinalStatus == that.isAtFinalStatus
                    && Objects.equals(this.baselineGoal, that.baselineGoal) && Objects.equals(this.currentGoal, that.currentGoal) && Objects.equals(this.nextGoal, that.nextGoal) && Objects.equals(this.remainingSpendInCurrentGoal, that.remainingSpendInCurrentGoal) && Objects.equals(this.status, that.status);
        }

        /**
         * Consistent with equals: the same fields are folded in the same order. Each step
         * multiplies by 31 and adds the next field, with a null counting as 0 and true as 1.
         */
        @Override
        public int hashCode() {
            // If goals hashes to 5 and indexOfCurrentGoal is 2, the running value becomes 5 * 31 +
            // 2 = 157 before indexOfNextGoal is folded in.
            int result = (goals != null ? goals.hashCode() : 0);
            result = 31 * result + indexOfCurrentGoal;
            result = 31 * result + indexOfNextGoal;
            result = 31 * result + (isAtFinalStatus ? 1 : 0);
            result = 31 * result + (baselineGoal != null ? baselineGoal.hashCode() : 0);
            result = 31 * result + (currentGoal != null ? currentGoal.hashCode() : 0);
            result = 31 * result + (nextGoal != null ? nextGoal.hashCode() : 0);
            result = 31 * result + (remainingSpendInCurrentGoal != null ? remainingSpendInCurrentGoal.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints every field for logs and test failures; the baseline goal is printed under
            // the label baseLineGoal.
            return "SpendBasedStatusDetails(goals=" + goals + ", indexOfCurrentGoal=" + indexOfCurrentGoal + ", indexOfNextGoal=" + indexOfNextGoal + ", isAtFinalStatus=" + isAtFinalStatus + ", baseLineGoal=" + baselineGoal + ", currentGoal=" + currentGoal + ", nextGoal=" + nextGoal + ", remainingSpendInCurrentGoal=" + remainingSpendInCurrentGoal + ", status=" + status + ')';
        }
    }

    /**
     * Used to display status and goal details for VisitBased Status.
     *
     * @param goals                        All goals associated with the VisitBased Status.
     * @param indexOfCurrentGoal           The index of the goal the consumer is currently on.
     * @param indexOfNextGoal              The index of the next goal the consumer will be on after the current goal.
     * @param isAtFinalStatus              True if consumer is at the final status.
     * @param baselineGoal                 The baseline goal of the VisitBased Status.
     * @param currentGoal                  The current visit based goal the consumer is on.
     * @param nextGoal                     The next goal the consumer will be on after the current goal.
     * @param remainingVisitInCurrentGoal  The number of visits the consumer has left before getting to the next goal.
     * @param status                       The visit based status.
     */
    public static final class VisitBasedStatusDetails {
        /**
         * Visit goals in ascending order of required visits, as produced by sortVisitBasedGoals;
         * both indexes refer to this list.
         */
        @NonNull
        public final List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals;
        public final int indexOfCurrentGoal;
        /**
         * Index just after indexOfCurrentGoal when not at final status; at final status it stays
         * -1, where the spend variant uses 0.
         */
        public final int indexOfNextGoal;
        public final boolean                                      isAtFinalStatus;
        @Nullable public final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal  baselineGoal;
        @Nullable public final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal  currentGoal;
        @Nullable public final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal  nextGoal;
        /**
         * Required visits of nextGoal minus visits made so far. It is null at final status or when
         * no goal follows the current one.
         */
        @Nullable public final Long                       remainingVisitInCurrentGoal;
        @NonNull public final CampaignRepresentationVisitBasedStatusV1 status;

        public VisitBasedStatusDetails(
                @NonNull List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals,
                int indexOfCurrentGoal, int indexOfNextGoal,
                boolean isAtFinalStatus,
                @Nullable CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal baselineGoal,
                @Nullable CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal,
                @Nullable CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal,
                @Nullable Long remainingVisitInCurrentGoal,
                @NonNull CampaignRepresentationVisitBasedStatusV1 status) {
            // Stored as passed in; the goals list is shared with the caller, not copied.
            this.goals = goals;
            this.indexOfCurrentGoal = indexOfCurrentGoal;
            this.indexOfNextGoal = indexOfNextGoal;
            this.isAtFinalStatus = isAtFinalStatus;
            this.baselineGoal = baselineGoal;
            this.currentGoal = currentGoal;
            this.nextGoal = nextGoal;
            this.remainingVisitInCurrentGoal = remainingVisitInCurrentGoal;
            this.status = status;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof VisitBasedStatusDetails)) {
                return false;
            }

            final VisitBasedStatusDetails that = (VisitBasedStatusDetails) obj;
            // Same field-by-field comparison as the spend variant; the boxed remaining-visit count
            // is compared by value through Objects.equals.
            return Objects.equals(this.goals, that.goals) && this.indexOfCurrentGoal == that.indexOfCurrentGoal && this.indexOfNextGoal == that.indexOfNextGoal && this.isAtFinalStatus == that.isAtFinalStatus
                    && Objects.equals(this.baselineGoal, that.baselineGoal) && Objects.equals(this.currentGoal, that.currentGoal) && Objects.equals(this.nextGoal, that.nextGoal) && Objects.equals(this.remainingVisitInCurrentGoal, that.remainingVisitInCurrentGoal) && Objects.equals(this.status, that.status);
        }

        @Override
        public int hashCode() {
            // Same 31-based fold as the spend variant, over the visit fields in declaration order.
            int result = (goals != null ? goals.hashCode() : 0);
            result = 31 * result + indexOfCurrentGoal;
            result = 31 * result + indexOfNextGoal;
            result = 31 * result + (isAtFinalStatus ? 1 : 0);
            result = 31 * result + (baselineGoal != null ? baselineGoal.hashCode() : 0);
            result = 31 * result + (currentGoal != null ? currentGoal.hashCode() : 0);
            result = 31 * result + (nextGoal != null ? nextGoal.hashCode() : 0);
            result = 31 * result + (remainingVisitInCurrentGoal != null ? remainingVisitInCurrentGoal.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "VisitBasedStatusDetails(goals=" + goals + ", indexOfCurrentGoal=" + indexOfCurrentGoal + ", indexOfNextGoal=" + indexOfNextGoal + ", isAtFinalStatus=" + isAtFinalStatus + ", baseLineGoal=" + baselineGoal + ", currentGoal=" + currentGoal + ", nextGoal=" + nextGoal + ", remainingVisitInCurrentGoal=" + remainingVisitInCurrentGoal + ", status=" + status + ')';
        }
    }

    /**
     * Builds the repository chain: a CacheRetriever wrapped in an ApiCacheRetriever, passed to the
     * data source factory, and then handed to CampaignRepository. It needs an attached context,
     * because requireContext throws otherwise.
     */
    public void initRepository() {
        Context appContext = requireContext();

        CacheRetriever retriever = new CacheRetriever();

        final DataSource dataSource = ApiDataSourceFactory.dataSource(
                appContext,
                new ApiCacheRetriever(requireContext(), retriever));

        // Replaces any earlier repository, so a second onViewCreated starts from a fresh chain.
        campaignsRepository = new CampaignRepository(requireContext(), dataSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the view to container.
        return inflater.inflate(R.layout.levelup_fragment_modular_loyalty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The repository must exist before loadCampaigns builds its observables, because those
        // dereference campaignsRepository straight away.
        initRepository();
        loadCampaigns();
    }

    public void loadCampaigns() {
        // zip emits only after both sources have emitted, and an error from either one goes to the
        // error handler. The pair itself is not read, because each source's doOnNext has already
        // stored its value in a field.
        subscriptions.add(Observable.zip(
                loyaltyCampaignSource(),
                statusCampaignSource(),
                (loyalty, status) -> new Pair<>(loyalty, status)
        ).subscribeOn(((DefaultSchedulers) schedulers).ioScheduler())
                .observeOn(((DefaultSchedulers) schedulers).mainThreadScheduler()).subscribe((pair) -> {
            // Runs on the main thread because of observeOn. The status text and bar depend on the
            // status field, which zip guarantees is set by now.
            updateViews();
            updateCurrentStatus();
            // The reward sheet is attached only after data has loaded, and again on each emission;
            // each time, replace swaps in a new sheet fragment.
            showRewardSheet();
            setContentShown(true);
        }, throwable -> Log.e(ModularLoyaltyProgressFragment.class.getSimpleName(),
                "Unable to load campaigns", throwable)));
    }

    /**
     * Reads the loyalty kind from a string resource and upper-cases it to match the enum constant
     * name. valueOf throws IllegalArgumentException when the text matches no constant.
     */
    @NonNull
    public final CampaignRepresentationType loyaltyCampaignType() {
        Context context = requireContext();
        // Locale.US keeps the upper-casing the same on every device locale, so constant names
        // containing an i still match under locales with other casing rules.
        return CampaignRepresentationType.
                valueOf(context.getString(
                        R.string.levelup_loyalty_campaign_representation)
                        .toUpperCase(Locale.US));
    }

    @NonNull
    public final CampaignRepresentationType statusCampaignType() {
        Context context = requireContext();
        return CampaignRepresentationType.
                valueOf(context.getString(
                        R.string.levelup_status_campaign_representation)
                        .toUpperCase(Locale.US));
    }

    /**
     * Picks the request for the configured loyalty kind. The default branch also catches enum
     * constants that are status kinds.
     */
    public Observable<?> loyaltyCampaignSource() {
        switch (loyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return loadItemBasedLoyalty();
            case SPEND_BASED_LOYALTY_V1:
                return loadSpendBasedLoyalty();
            case VISIT_BASED_LOYALTY_V1:
                return loadVisitBasedLoyalty();
            default:
                throw new IllegalStateException("Unknown loyalty campaign type: " + loyaltyCampaignType());
        }
    }

    /**
     * Only the two status kinds have a request; any loyalty kind configured here throws.
     */
    public Observable<?> statusCampaignSource() {
        switch (statusCampaignType()) {
            case VISIT_BASED_STATUS_V1:
                return loadVisitBasedStatus();
            case SPEND_BASED_STATUS_V1:
                return loadSpendBasedStatus();
            default:
                throw new IllegalStateException("Unknown status campaign type: " + statusCampaignType());
        }
    }

    @NonNull
    public Observable<CampaignRepresentationItemBasedLoyaltyV1> loadItemBasedLoyalty() {

        // doOnNext stores the campaign before zip combines it, so the field is set by the time the
        // subscriber runs.
        return campaignsRepository.getItemBasedLoyalty(getLoyaltyId())
                .doOnNext(itemBasedLoyalty -> {
                    setItemBasedLoyalty(itemBasedLoyalty);
                });
    }

    @NonNull
    public Observable<CampaignRepresentationSpendBasedLoyaltyV1> loadSpendBasedLoyalty() {

        // Same store-on-emit pattern; the loyalty ID comes from the fragment arguments when the
        // observable is built.
        return campaignsRepository.getSpendBasedLoyalty(getLoyaltyId())
                .doOnNext(spendBasedLoyalty -> {
                    setSpendBasedLoyalty(spendBasedLoyalty);
                });
    }

    @NonNull
    public Observable<CampaignRepresentationVisitBasedLoyaltyV1> loadVisitBasedLoyalty() {

        // Same pattern for visit-based loyalty.
        return campaignsRepository.getVisitBasedLoyalty(getLoyaltyId())
                .doOnNext(visitBasedLoyalty -> {
                    setVisitBasedLoyalty(visitBasedLoyalty);
                });
    }

    @NonNull
    public Observable<CampaignRepresentationSpendBasedStatusV1> loadSpendBasedStatus() {

        // Status requests use getStatusId, not the loyalty ID.
        return campaignsRepository.getSpendBasedStatus(getStatusId())
                .doOnNext(spendBasedStatus -> {
                    setSpendBasedStatus(spendBasedStatus);
                });
    }

    @NonNull
    public Observable<CampaignRepresentationVisitBasedStatusV1> loadVisitBasedStatus() {

        // Stores the visit-based status as it arrives, for updateCurrentStatus and statusProgress.
        return campaignsRepository.getVisitBasedStatus(getStatusId())
                .doOnNext(visitBasedStatus -> {
                    setVisitBasedStatus(visitBasedStatus);
                });
    }

    /**
     * Setters used by the doOnNext callbacks; they overwrite any earlier value.
     */
    public final void setItemBasedLoyalty(CampaignRepresentationItemBasedLoyaltyV1 cb) {
        this.itemBasedLoyalty = cb;
    }

    public final void setSpendBasedLoyalty(CampaignRepresentationSpendBasedLoyaltyV1 cb) {
        this.spendBasedLoyalty = cb;
    }

    public final void setVisitBasedLoyalty(CampaignRepresentationVisitBasedLoyaltyV1 cb) {
        this.visitBasedLoyalty = cb;
    }

    public final void setSpendBasedStatus(CampaignRepresentationSpendBasedStatusV1 cb) {
        this.spendBasedStatus = cb;
    }

    public final void setVisitBasedStatus(CampaignRepresentationVisitBasedStatusV1 cb) {
        this.visitBasedStatus = cb;
    }

    /**
     * Factory for the bottom-sheet content used by showRewardSheet; it is public and non-final, so
     * a subclass can return another fragment.
     */
    @NonNull
    public Fragment createRewardSheet() {
        return new ModularMerchantRewardsFragment();
    }

    /**
     * Refreshes the loyalty progress views.
     */
    public void updateViews() {
        // Each getCachedView lookup returns null when the fragment has no view, so this method
        // should only run while the view exists.
        TextView progressView = (TextView) getCachedView(R.id.levelup_modular_loyalty_progress);
        progressView.setText(progressText());

        TextView spendEarnView = (TextView) getCachedView(R.id.levelup_modular_loyalty_spend_earn);
        spendEarnView.setText(spendEarnText());

        ImageSequenceGauge gaugeView = (ImageSequenceGauge) getCachedView(R.id.levelup_loyalty_progress);
        // The fraction is passed unclamped; for example, 3 of 10 items gives 0.3.
        gaugeView.setProgressDecimal(progressFraction());
    }

    /**
     * Shows the last accomplished status goal (or the baseline goal) and the progress towards the next one.
     */
    public void updateCurrentStatus() {
        // Shows the name of the highest accomplished goal, or the baseline goal, and sets the
        // status bar from statusProgress.
        TextView currentStatusView = (TextView) getCachedView(R.id.levelup_modular_loyalty_current_status);
        String currentStatusText;
        switch (statusCampaignType()) {
            case SPEND_BASED_STATUS_V1: {
                // Stays empty when the status has not loaded, so stale text from the format string
                // is never shown.
                currentStatusText = "";
                if (spendBasedStatus != null) {
                    List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> goals = spendBasedStatus.getSpendBasedGoals();
                    CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal goal = null;
                    // Walks backward from the end of the list as returned by the status, without
                    // sorting, so the accomplished goal nearest the end wins.
                    ListIterator<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> iterator = goals.listIterator(goals.size());
                    while (iterator.hasPrevious()) {
                        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal candidate = iterator.previous();
                        if (candidate.accomplished()) {
                            goal = candidate;
                            break;
                        }
                    }
                    // With no accomplished goal, the baseline goal is used. If that is also null,
                    // both format arguments are null.
                    if (goal == null && spendBasedStatus.getBaselineGoal() != null) {
                        goal = spendBasedStatus.getBaselineGoal();
                    }
                    // Formats the goal's concept modifier and concept type into the current-status
                    // string.
                    currentStatusText = getString(R.string.levelup_modular_rewards_current_status_format,
                            goal != null ? goal.getConceptModifier() : null,
                            goal != null ? goal.getConceptType() : null);
                }
                break;
            }
            case VISIT_BASED_STATUS_V1: {
                // The visit branch mirrors the spend branch, reading the visit goal list instead.
                currentStatusText = "";
                if (visitBasedStatus != null) {
                    List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> goals = visitBasedStatus.getVisitBasedGoals();
                    CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal goal = null;
                    ListIterator<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> iterator = goals.listIterator(goals.size());
                    while (iterator.hasPrevious()) {
                        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal candidate = iterator.previous();
                        if (candidate.accomplished()) {
                            goal = candidate;
                            break;
                        }
                    }
                    if (goal == null && visitBasedStatus.getBaselineGoal() != null) {
                        goal = visitBasedStatus.getBaselineGoal();
                    }
                    currentStatusText = getString(R.string.levelup_modular_rewards_current_status_format,
                            goal != null ? goal.getConceptModifier() : null,
                            goal != null ? goal.getConceptType() : null);
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown status campaign type: " + statusCampaignType());
        }
        // Set after the switch so both branches share one assignment; the default branch throws
        // before reaching it.
        currentStatusView.setText(currentStatusText);

        ProgressBar progressBar = (ProgressBar) getCachedView(R.id.levelup_modular_loyalty_progress_bar);
        // ProgressBar takes an int, which here is the 0 to 100 percent from statusProgress.
        progressBar.setProgress(statusProgress());
    }

    /**
     * Dispatches on loyalty kind. The result is null when the matching campaign has not loaded;
     * TextView.setText shows that as empty text.
     */
    @Nullable
    public String progressText() {
        switch (loyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return itemBasedProgressText();
            case SPEND_BASED_LOYALTY_V1:
                return spendBasedProgressText();
            case VISIT_BASED_LOYALTY_V1:
                return visitBasedProgressText();
            default:
                throw new IllegalStateException("Unknown loyalty campaign type: " + loyaltyCampaignType());
        }
    }

    /**
     * Same dispatch as progressText, for the spend-and-earn description line.
     */
    @Nullable
    public String spendEarnText() {
        switch (loyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return itemBasedSpendEarnText();
            case SPEND_BASED_LOYALTY_V1:
                return spendBasedSpendEarnText();
            case VISIT_BASED_LOYALTY_V1:
                return visitBasedSpendEarnText();
            default:
                throw new IllegalStateException("Unknown loyalty campaign type: " + loyaltyCampaignType());
        }
    }

    /**
     * Progress toward the loyalty reward as progress divided by required, returning 0 when nothing
     * has loaded. Casting to float avoids integer division, which would give 0 for any partial
     * progress.
     */
    public float progressFraction() {
        switch (loyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                if (itemBasedLoyalty == null) {
                    return 0;
                }
                // For example, 3 items bought out of 10 required gives 0.3.
                return (float) itemBasedLoyalty.getProgressItemCount() / (float) itemBasedLoyalty.getRequiredItemCount();
            case SPEND_BASED_LOYALTY_V1:
                if (spendBasedLoyalty == null) {
                    return 0;
                }
                // Divides progress amount by required amount, for example 2500 / 10000 = 0.25;
                // only the divisor is cast, which is enough to make the division floating point.
                return spendBasedLoyalty.getProgressAmount().getAmount() / (float) spendBasedLoyalty
                        .getRequiredSpendAmount().getAmount();
            case VISIT_BASED_LOYALTY_V1:
                if (visitBasedLoyalty == null) {
                    return 0;
                }
                // For example, 4 visits out of 5 required gives 0.8.
                return (float) visitBasedLoyalty.getProgressVisitCount() / (float) visitBasedLoyalty
                        .getRequiredVisitCount();
            default:
                throw new IllegalStateException("Unknown loyalty campaign type: " + loyaltyCampaignType());
        }
    }

    @Nullable
    public String itemBasedProgressText() {
        if (itemBasedLoyalty == null) {
            return null;
        }
        // The remaining count is required minus progress, for example 10 - 3 = "7", formatted with
        // the reward title.
        return getString(
                R.string.levelup_loyalty_progress_item_based_format,
                itemBasedLoyalty.getRewardTitle(),
                String.valueOf(itemBasedLoyalty.getRequiredItemCount() - itemBasedLoyalty
                        .getProgressItemCount()));
    }

    @Nullable
    public String spendBasedProgressText() {
        if (spendBasedLoyalty == null) {
            return null;
        }

        // Builds a MonetaryValue from the remaining amount, for example 10000 - 2500 = 7500, so it
        // can be formatted with the currency symbol.
        MonetaryValue remaining = new MonetaryValue(
                spendBasedLoyalty.getRequiredSpendAmount().getAmount()
                        - spendBasedLoyalty.getProgressAmount().getAmount());
        return getString(
                R.string.levelup_loyalty_progress_spend_based_format,
                remaining.getFormattedAmountWithCurrencySymbol(requireContext()));
    }

    @Nullable
    public String visitBasedProgressText() {
        if (visitBasedLoyalty == null) {
            return null;
        }
        // Remaining visits are required minus made, for example 5 - 4 = "1".
        return getString(
                R.string.levelup_loyalty_progress_visit_based_format,
                String.valueOf(visitBasedLoyalty.getRequiredVisitCount() - visitBasedLoyalty
                        .getProgressVisitCount()));
    }

    @Nullable
    public String itemBasedSpendEarnText() {
        if (itemBasedLoyalty == null) {
            return null;
        }
        // Formats the required item count together with the plural item name supplied by the
        // campaign.
        return getString(R.string.levelup_loyalty_item_based_spend_earn_format,
                String.valueOf(itemBasedLoyalty.getRequiredItemCount()),
                itemBasedLoyalty.getRequiredItemPlural());
    }

    @Nullable
    public String spendBasedSpendEarnText() {
        if (spendBasedLoyalty == null) {
            return null;
        }
        // Both amounts use the cent-stripped formatter, so whole amounts are shown without the
        // cents part.
        return getString(R.string.levelup_loyalty_spend_based_spend_earn_format,
                spendBasedLoyalty.getRequiredSpendAmount().getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()),
                spendBasedLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
    }

    @Nullable
    public String visitBasedSpendEarnText() {
        if (visitBasedLoyalty == null) {
            return null;
        }
        // Formats the required visit count and the earn amount, which uses the cent-stripped
        // currency format.
        return getString(R.string.levelup_loyalty_visit_based_spend_earn_format,
                String.valueOf(visitBasedLoyalty.getRequiredVisitCount()),
                visitBasedLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())
        );
    }

    /**
     * Percent of the way from the current goal's threshold to the next goal's threshold. A missing
     * current goal or a missing amount counts as 0.
     */
    public int spendBasedStatusPercent(SpendBasedStatusDetails details) {
        // Total progress across the whole status, not progress since the current goal; the current
        // threshold is subtracted below.
        final long spentInCurrentStatus = details.status.getProgressAmount().getAmount();
        final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal = details.nextGoal;

        if (nextGoal != null) {
            final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal = details.currentGoal;
            // With no current goal, or one without an amount, the span starts at 0.
            final long currentStatusAmount = (currentGoal != null && currentGoal.getRequiredSpendAmount() != null)
                    ? currentGoal.getRequiredSpendAmount().getAmount()
                    : 0;

            long nextStatusAmount = nextGoal.getRequiredSpendAmount() != null
                    ? nextGoal.getRequiredSpendAmount().getAmount()
                    : 0;

            // Equal thresholds would make the divisor zero, so 0 percent is returned instead.
            if (nextStatusAmount == currentStatusAmount) {
                return 0;
            }

            // For example, current 10000, next 25000 and progress 16000 give (6000 / 15000) * 100
            // = 40. The float cast keeps the fraction, and the cast to int truncates toward zero.
            return (int) (((float)(spentInCurrentStatus - currentStatusAmount)
                    / (nextStatusAmount - currentStatusAmount)) * 100);
        } else {

            // If there is no next goal to be had the user is already at the highest status
            return 100;
        }
    }

    /**
     * Visit version of spendBasedStatusPercent: percent of the visits between the current and next
     * goal thresholds.
     */
    public int visitBasedStatusPercent(VisitBasedStatusDetails details) {
        final long visitsInCurrentStatus = details.status.getProgressVisitCount();
        final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal = details.nextGoal;

        if (nextGoal != null) {

            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = details.currentGoal;
            // Without a current goal, the span starts at 0 visits.
            final long currentStatusVisitCount = (currentGoal != null)
                    ? currentGoal.getRequiredVisitCount()
                    : 0;

            final long nextStatusAmount = nextGoal.getRequiredVisitCount();
            // Guards against a zero divisor when two goals require the same visit count.
            if (nextStatusAmount == currentStatusVisitCount) {
                return 0;
            }

            // For example, current 5, next 10 and 7 visits give (2 / 5) * 100 = 40; the result is
            // truncated to an int.
            return (int) (((float)(visitsInCurrentStatus - currentStatusVisitCount)
                    / (nextStatusAmount - currentStatusVisitCount)) * 100);
        } else {

            // If there is no next goal to be had the user is already at the highest status
            return 100;
        }
    }

    /**
     * Dispatches on the status kind; both branches return 0 until their status has loaded.
     */
    public int statusProgress() {
        switch (statusCampaignType()) {
            case VISIT_BASED_STATUS_V1:
                return visitBasedStatusProgress();
            case SPEND_BASED_STATUS_V1:
                return spendBasedStatusProgress();
            default:
                throw new IllegalStateException("Unknown status campaign type: " + statusCampaignType());
        }
    }

    /**
     * Builds the details from the loaded status and converts them to a percent; the details object
     * is not kept.
     */
    public int spendBasedStatusProgress() {
        if (spendBasedStatus == null) {
            return 0;
        }
        // The details are rebuilt on each call, so they always reflect the current
        // spendBasedStatus field.
        SpendBasedStatusDetails spendBasedDetails = spendBasedStatusDetails(spendBasedStatus);
        return spendBasedStatusPercent(spendBasedDetails);
    }

    /**
     * Derives the current goal, next goal and remaining spend from a status. Goals are sorted by
     * required spend first, so the next goal is the one just above the current goal.
     */
    public SpendBasedStatusDetails spendBasedStatusDetails(final CampaignRepresentationSpendBasedStatusV1 status) {
        // The sorted copy is also stored in the details, so the index fields match the list the
        // caller receives.
        final List<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> sortedGoals = sortSpendBasedGoals(status.getSpendBasedGoals());

        // The consumer is at the final status once every goal is accomplished.
        boolean isAtFinalStatus = true;
        // An empty goal list leaves the flag true, so a status without goals counts as final.
        for (final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal spendBasedGoal : sortedGoals) {
            if (!spendBasedGoal.accomplished()) {
                isAtFinalStatus = false;
                break;
            }
        }

        // The current goal is the last accomplished one, or the baseline goal if none is accomplished.
        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal currentGoal = null;
        // Searching backward through the ascending list finds the highest accomplished goal. For
        // example, with goals at 100, 250 and 500 where the first two are accomplished, the
        // current goal is 250.
        ListIterator<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> iterator = sortedGoals.listIterator(sortedGoals.size());
        while (iterator.hasPrevious()) {
            final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal spendBasedGoal = iterator.previous();
            if (spendBasedGoal.accomplished()) {
                currentGoal = spendBasedGoal;
                break;
            }
        }
        // A null baseline leaves currentGoal null, and indexOf then returns -1.
        if (currentGoal == null) {
            currentGoal = status.getBaselineGoal();
        }
        // indexOf uses the goal's equals. A baseline goal absent from the list gives -1, so the
        // next index becomes 0, the lowest goal.
        final int indexOfCurrentGoal = sortedGoals.indexOf(currentGoal);

        CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal nextGoal = null;
        // Stays 0 at final status, together with a null next goal and remaining amount.
        int indexOfNextGoal = 0;
        MonetaryValue spentInCurrentStatus = null;

        if (!isAtFinalStatus) {
            indexOfNextGoal = indexOfCurrentGoal + 1;

            // The bound check covers a current goal that is last in the list even though some goal
            // is unaccomplished; nextGoal is then null.
            nextGoal = indexOfNextGoal < sortedGoals.size() ? sortedGoals.get(indexOfNextGoal) : null;
            if ((nextGoal != null) && (nextGoal.getRequiredSpendAmount() != null)) {
                // Remaining spend is the next threshold minus total progress, for example 25000 -
                // 16000 = 9000.
                spentInCurrentStatus = new MonetaryValue(nextGoal.getRequiredSpendAmount().getAmount()
                        - status.getProgressAmount().getAmount());
            }
        }

        // The baseline is passed straight from the status, independent of whether it became the
        // current goal.
        return new SpendBasedStatusDetails(sortedGoals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus,
                status.getBaselineGoal(), currentGoal, nextGoal, spentInCurrentStatus, status);
    }

    /**
     * Visit counterpart of spendBasedStatusProgress, returning 0 until the visit status has
     * loaded.
     */
    public int visitBasedStatusProgress() {
        if (visitBasedStatus == null) {
            return 0;
        }
        VisitBasedStatusDetails visitBasedStatusDetails = visitBasedStatusDetails(visitBasedStatus);
        return visitBasedStatusPercent(visitBasedStatusDetails);
    }

    /**
     * Same derivation as spendBasedStatusDetails over visit counts. The differences are that the
     * next index defaults to -1 and the remainder is a boxed Long.
     */
    public VisitBasedStatusDetails visitBasedStatusDetails(final CampaignRepresentationVisitBasedStatusV1 status) {
        final List<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> sortedGoals = sortVisitBasedGoals(status.getVisitBasedGoals());

        // The consumer is at the final status once every goal is accomplished.
        boolean isAtFinalStatus = true;
        for (final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal visitBasedGoal : sortedGoals) {
            if (!visitBasedGoal.accomplished()) {
                isAtFinalStatus = false;
                break;
            }
        }

        // The current goal is the last accomplished one, or the baseline goal if none is accomplished.
        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal currentGoal = null;
        ListIterator<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> iterator = sortedGoals.listIterator(sortedGoals.size());
        while (iterator.hasPrevious()) {
            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal visitBasedGoal = iterator.previous();
            if (visitBasedGoal.accomplished()) {
                currentGoal = visitBasedGoal;
                break;
            }
        }
        if (currentGoal == null) {
            currentGoal = status.getBaselineGoal();
        }
        // A baseline goal that is missing or not in the sorted list gives -1 here, and then 0 as
        // the next index.
        final int indexOfCurrentGoal = sortedGoals.indexOf(currentGoal);

        CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal nextGoal = null;
        // Left at -1 when every goal is accomplished.
        int indexOfNextGoal = -1;
        Long visitInCurrentStatus = null;

        if (!isAtFinalStatus) {
            indexOfNextGoal = indexOfCurrentGoal + 1;

            // The bound check yields null when the current goal is the last listed one.
            nextGoal = indexOfNextGoal < sortedGoals.size() ? sortedGoals.get(indexOfNextGoal) : null;

            if (nextGoal != null) {
                // Remaining visits are the next threshold minus visits made, for example 10 - 7 =
                // 3.
                visitInCurrentStatus = Long.valueOf(nextGoal.getRequiredVisitCount() - status.getProgressVisitCount());
            }
        }

        // Packs the sorted list and derived values; the baseline comes directly from the status.
        return new VisitBasedStatusDetails(sortedGoals, indexOfCurrentGoal, indexOfNextGoal, isAtFinalStatus,
                status.getBaselineGoal(), currentGoal, nextGoal, visitInCurrentStatus, status);
    }

    /**
     * Show the rewards bottom sheet.
     */
    public void showRewardSheet() {
        // Uses the fragment manager this fragment belongs to, so the sheet is placed into a
        // container inside this fragment's layout by id.
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        ((FragmentTransaction) transaction).replace(R.id.levelup_modular_loyalty_reward_sheet, createRewardSheet(), null);
        // commitAllowingStateLoss lets the commit go through even when the activity state has
        // already been saved, as can happen when the load finishes late.
        transaction.commitAllowingStateLoss();
        // Each call installs a new callback, which replaces the previous one on the same behavior.
        BottomSheetBehavior.from((FrameLayout) getCachedView(R.id.levelup_modular_loyalty_reward_sheet))
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden and collapsed states trigger the click below; dragging, settling
                // and expanded states return early.
                if ((newState != BottomSheetBehavior.STATE_HIDDEN) && (newState != BottomSheetBehavior.STATE_COLLAPSED)) {
                    return;
                }
                // Runs the click listener set on this fragment's root view, if there is one.
                requireView().callOnClick();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // This is intentionally empty
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached view references so that views from the destroyed hierarchy are not returned
        // once a new view is created.
        clearViewCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribes the pending load so that its callbacks do not touch views after the
        // fragment stops.
        subscriptions.clear();
    }

    /**
     * Sorts spend based goals by required spend amount, lowest first.
     */
    private static class SpendBasedGoalComparator implements Comparator<CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal> {
        SpendBasedGoalComparator() { }

        @Override
        public int compare(final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal a, final CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal b) {
            // Orders by the amount inside each goal's required spend, ascending; Long.compare
            // avoids the overflow that subtracting two amounts could cause.
            return Long.compare(a.getRequiredSpendAmount().getAmount(), b.getRequiredSpendAmount().getAmount());
        }
    }

    /**
     * Sorts visit based goals by required visit count, lowest first.
     */
    private static class VisitBasedGoalComparator implements java.util.Comparator<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> {
        VisitBasedGoalComparator() { }

        @Override
        public int compare(final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal a, final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal b) {
            // Ascending by required visits, using Long.compare for the same overflow reason.
            return Long.compare(a.getRequiredVisitCount(), b.getRequiredVisitCount());
        }
    }

    // Argument keys for the loyalty and status campaign IDs.
    public static final String KEY_KEY_LOYALTY_ID = Key.arg(ModularLoyaltyProgressFragment.class, "loyaltyId");
    /**
     * Both keys come from Key.arg scoped to this class, and setCampaignArguments and the getters
     * use the same pair.
     */
    public static final String KEY_KEY_STATUS_ID = Key.arg(ModularLoyaltyProgressFragment.class, "statusId");
    /**
     * Raw map from boxed view id to found View, filled lazily by getCachedView and emptied by
     * clearViewCache.
     */
    public HashMap viewCache;

    /**
     * Returns the view with the given id, calling findViewById only on the first lookup. It
     * returns null when the fragment has no view.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Integer keys are autoboxed, so the same id always hits the same entry.
        View cachedView = (View) viewCache.get(viewId);
        // A missing entry and a cached null look the same here, so an id that is not in the layout
        // is looked up again on every call.
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            // The lookup covers the whole root view tree, so ids must be unique within this
            // layout.
            cachedView = view.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    /**
     * Called from onDestroyView; the map itself is kept and refilled lazily after the next
     * onCreateView.
     */
    public void clearViewCache() {
        if (viewCache!=null) {
            viewCache.clear();
        }
    }
}

/*
 * Shows a two-tab rewards pager, loyalty first and status second. onStart fetches app constants
 * when none are held yet; handleResult stores them and calls loadRewards, which zips the loyalty
 * and status requests. Both campaign ids come from the constants' custom attributes, so the
 * rewards loading and fragment creation methods need constants to be present first. Every
 * subscription goes into one CompositeSubscription, which onStop clears.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.ui.fragment.rewards.ModularLoyaltyProgressFragment;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment;

import app.common.android.shared.helper.util.AnalyticsHelper;
import app.levelup.repository.AppConstantsRepository;
import app.levelup.repository.CampaignRepository;
import com.app.sdk.domain.constants.AppConstantsRequest;
import com.app.sdk.domain.constants.AppConstantsResult;
import com.app.sdk.domain.constants.AppConstantsUseCase;
import app.main.core.domain.usecase.LoyaltyAction;
import app.main.core.domain.usecase.LoyaltyResult;
import app.main.core.domain.usecase.LoyaltyUseCase;
import app.main.core.domain.usecase.ProfileRepositoryImpl;
import app.main.core.domain.usecase.StatusAction;
import app.main.core.domain.usecase.StatusResult;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;
import app.main.core.ui.R;
import app.main.core.ui.activity.BaseActivity;
import app.main.core.ui.activity.ResultListener;
import app.main.core.ui.activity.RewardsSubscriber;
import app.main.core.ui.activity.RewardsZipFunction;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ModularRewardsActivity extends BaseActivity {
    private HashMap _$_findViewCache;
    /**
     * Null until a successful fetch. It is kept across stop and start, so a later start skips the
     * fetch and reloads rewards directly.
     */
    private AppConstants appConstants;
    private AppConstantsUseCase appConstantsUseCase;
    private ProfileRepositoryImpl statusUseCase;
    private LoyaltyUseCase loyaltyUseCase;
    /**
     * Each chain casts this to DefaultSchedulers to reach the io and main-thread schedulers.
     */
    private final SchedulerProvider schedulers;
    /**
     * Created once in the constructor. Clearing it in onStop unsubscribes everything while leaving
     * it usable on the next start.
     */
    private final CompositeSubscription subscriptions;
    public Observable<LoyaltyResult> getLoyaltyObservable() {
        // The representation type comes from a string resource, upper-cased with Locale.US so
        // valueOf can match enum constant names. A name with no matching constant throws
        // IllegalArgumentException.
        final LoyaltyAction action = new LoyaltyAction(getLoyaltyCampaignId(), CampaignRepresentationType.valueOf(
                getString(R.string.levelup_loyalty_campaign_representation).toUpperCase(Locale.US)));
        // The use-case executor runs on the io scheduler, and results are delivered on the main
        // thread.
        final Observable<LoyaltyResult> observable = Observable
                .just(action)
                .flatMap(this.loyaltyUseCase.getExecutor())
                .subscribeOn(((DefaultSchedulers) this.schedulers).ioScheduler())
                .observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler());
        return observable;
    }

    public Observable<StatusResult> getStatusObservable() {
        final StatusAction action = new StatusAction(getStatusCampaignId(), CampaignRepresentationType.valueOf(
                getString(R.string.levelup_status_campaign_representation).toUpperCase(Locale.US)));
        final Observable<StatusResult> observable = Observable
                .just(action)
                .flatMap(this.statusUseCase.getExecutor())
                .subscribeOn(((DefaultSchedulers) this.schedulers).ioScheduler())
                .observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler());
        return observable;
    }

    /**
     * Throws IllegalStateException when the constants, their attributes map, or the key is absent.
     * A non-numeric value makes parseLong throw NumberFormatException; for example "42" yields
     * 42L.
     */
    public final long getLoyaltyCampaignId() {
        final AppConstants constants = this.appConstants;
        long parseLong;
        if (constants != null) {
            final Map<String, String> customAttributes = constants.getCustomAttributes();
            if (customAttributes != null) {
                final String value = customAttributes.get("loyalty_campaign_id");
                if (value != null) {
                    parseLong = Long.parseLong(value);
                    return parseLong;
                }
            }
        }
        throw new IllegalStateException("AppConstants can't be null here");
    }

    public Fragment createLoyaltyFragment() {
        final ModularLoyaltyProgressFragment fragment = new ModularLoyaltyProgressFragment();
        // The loyalty fragment receives both campaign ids, so both attributes must be present.
        fragment.setCampaignArguments(new Bundle(), this.getLoyaltyCampaignId(),
                this.getStatusCampaignId());
        return fragment;
    }

    public RewardsPagerAdapter createPagerAdapter() {
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        return new RewardsPagerAdapter(supportFragmentManager);
    }

    /**
     * Same lookup as getLoyaltyCampaignId, with the same exceptions, but reads the
     * status_campaign_id key.
     */
    public final long getStatusCampaignId() {
        final AppConstants constants = this.appConstants;
        long parseLong;
        if (constants != null) {
            final Map<String, String> customAttributes = constants.getCustomAttributes();
            if (customAttributes != null) {
                final String value = customAttributes.get("status_campaign_id");
                if (value != null) {
                    parseLong = Long.parseLong(value);
                    return parseLong;
                }
            }
        }
        throw new IllegalStateException("AppConstants can't be null here");
    }

    public Fragment createStatusFragment() {
        final ModularStatusLevelFragment levelFragment = new ModularStatusLevelFragment();
        levelFragment.putCampaignId(new Bundle(), this.getStatusCampaignId());
        return levelFragment;
    }

    public void setupViewPager() {
        ViewPager modularRewardsViewpager = (ViewPager) this.findCachedViewById(R.id.levelup_modular_rewards_viewpager);
        modularRewardsViewpager.setAdapter(this.createPagerAdapter());
        ((TabLayout) this.findCachedViewById(R.id.levelup_modular_rewards_tab_layout)).setupWithViewPager((ViewPager) this.findCachedViewById(R.id.levelup_modular_rewards_viewpager));
        // The titles follow the order of createFragmentForPosition. getTabAt returns null when a
        // tab is missing, so each title is set only if its tab exists.
        TabLayout.Tab tab = ((TabLayout) this.findCachedViewById(R.id.levelup_modular_rewards_tab_layout)).getTabAt(0);
        if (tab != null) {
            tab.setText(R.string.levelup_title_rewards_tab_loyalty);
        }

        tab = ((TabLayout) this.findCachedViewById(R.id.levelup_modular_rewards_tab_layout)).getTabAt(1);
        if (tab != null) {
            tab.setText(R.string.levelup_title_rewards_tab_status);
        }

    }

    /**
     * The three use cases share one data source. onCreate runs this before onStart, which
     * dereferences them.
     */
    public void initUseCases() {
        final DataSource dataSource = ApiDataSourceFactory.dataSource(this, new ApiCacheRetriever(this, new CacheRetriever()));
        AppConstantsRepository repository = new AppConstantsRepository(dataSource);
        CampaignRepository campaignRepository = new CampaignRepository(this, dataSource);
        this.appConstantsUseCase = new AppConstantsUseCase(repository);
        this.loyaltyUseCase = new LoyaltyUseCase(campaignRepository);
        this.statusUseCase = new ProfileRepositoryImpl(campaignRepository);
    }

    public void fetchAppConstants() {
        final long accountId = AnalyticsHelper.getUserId(this);
        final String apiKey = RequestUtils.getApiKey(this);
        final CompositeSubscription compositeSubscription = this.subscriptions;
        final Observable<AppConstantsResult> observable = Observable
                .just(new AppConstantsRequest(accountId, apiKey))
                .flatMap(this.appConstantsUseCase.getExecutor())
                .subscribeOn(((DefaultSchedulers) this.schedulers).ioScheduler())
                .observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler());
        // Adding the subscription to the composite lets onStop cancel an unfinished fetch.
        compositeSubscription.add(observable.subscribe(new ResultListener(this)));
    }

    public void loadRewards() {
        final CompositeSubscription compositeSubscription = this.subscriptions;
        // zip emits once it has an item from each source, combined by RewardsZipFunction. An error
        // from either source ends the whole stream.
        final Observable homeRewardsObservable = Observable
                .zip(this.getLoyaltyObservable(), this.getStatusObservable(), RewardsZipFunction.instance)
                .observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler())
                .subscribeOn(((DefaultSchedulers) this.schedulers).ioScheduler());
        compositeSubscription.add(homeRewardsObservable.subscribe(new RewardsSubscriber(this)));
    }

    public void handleResult(final AppConstantsResult result) {
        // On success the constants are stored before loadRewards runs, because the campaign-id
        // lookups read them. An error shows its message as a toast. Any other result type is
        // ignored.
        if (result instanceof AppConstantsResult.AppConstantsSuccess) {
            this.appConstants = ((AppConstantsResult.AppConstantsSuccess) result).type;
            this.loadRewards();
        } else if (result instanceof AppConstantsResult.AppConstantsError) {
            Toast.makeText(this, ((AppConstantsResult.AppConstantsError) result).error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public Fragment createFragmentForPosition(final int position) {
        Fragment fragment;
        // Position 0 is loyalty and 1 is status. Any other position throws, which matches the
        // fixed count of 2.
        switch (position) {
            case 0:
                fragment = this.createLoyaltyFragment();
                break;
            case 1:
                fragment = this.createStatusFragment();
                break;
            default:
                throw new IllegalStateException("Unexpected Pager size");
        }

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.levelup_activity_modular_rewards);
        this.setTitle(R.string.levelup_title_modular_rewards);
        this.initUseCases();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start fetches constants. Later starts reuse the ones kept from an earlier
        // success.
        if (this.appConstants == null) {
            this.fetchAppConstants();
        } else {
            this.loadRewards();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        this.subscriptions.clear();
    }

    public int getPagerCount() {
        return 2;
    }

    public View findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public ModularRewardsActivity() {
        // The scheduler provider comes from a static field. The composite is created once per
        // activity instance.
        final SchedulerProvider schedulers = RxSchedulers.schedulers;
        this.schedulers = schedulers;
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * An inner class, so it can read the count and build fragments through the enclosing activity.
     * FragmentPagerAdapter asks getItem only for positions whose fragment is not already in the
     * manager.
     */
    public class RewardsPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return ModularRewardsActivity.this.getPagerCount();
        }

        @Override
        public Fragment getItem(int position) {
            return ModularRewardsActivity.this.createFragmentForPosition(position);
        }

        public RewardsPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}

/*
 * Shows the rewards screen as action-bar tabs backed by a ViewPager, and starts network loads for
 * app constants, loyalty and campaign details. onCreate builds the pager adapter from two string
 * arrays and adds one tab per fragment class. Only on first creation does it also queue an
 * app-constants worker fragment and start the loader with LOADER_ID. Tab selection moves the
 * pager, and the page change listener is given the action bar. The static helpers forward extras
 * or IDs to the instance loaders, each of which pairs a request with a callback and adds them
 * through LevelUpWorkerFragment.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.CampaignDetailsRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.CampaignRequestFactory;
import network.upload.request.factory.AppConstantsRequestFactory;
import network.upload.request.factory.LoyaltyRequestFactory;
import app.provider.AppConstantsContract;
import app.provider.LoyaltiesContract;
import app.resources.strings.ArrayRes;
import app.mobile.core.ui.AttrRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.mobile.core.ui.activity.RewardsLoaderCallbacks;
import app.mobile.core.ui.activity.RewardsPageChangeListener;
import app.util.IdGenerator;
import app.util.LastViewedRewards;

import java.util.Locale;
import d.k.a.a.f.g.i_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * An activity to show the rewards in tabs.
 */
public class RewardsActivityV2 extends BaseActivity implements androidx.appcompat.app.ActionBar.TabListener {

    /**
     * ID of the loader started when the activity is first created.
     */
    public static final int LOADER_ID = IdGenerator.nextId();

    /**
     * The controller for the pager.
     */
    public ViewPager viewPager;

    /**
     * Order matters here: the content view must be set before the pager is found by ID, and the
     * adapter must exist before tabs are built, since the tab count and titles come from its
     * arrays.
     */
    @Override
    public void onCreate(final Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(LayoutRes.levelup_activity_rewards);
        setTitle(StringResourceIds.levelup_title_rewards);

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Use tab navigation.
        actionBar.setNavigationMode(2);

        // The adapter reads both string arrays once, in its constructor. The tab loop below needs
        // tabTitles to have at least as many entries as fragmentClasses, or indexing tabTitles
        // throws ArrayIndexOutOfBoundsException.
        final RewardsPagerAdapter rewardsPagerAdapter = new RewardsPagerAdapter(
                getSupportFragmentManager(), RewardsActivityV2.this);

        viewPager = (ViewPager) findViewById(IdRes.pager);
        viewPager.setAdapter(rewardsPagerAdapter);

        viewPager.addOnPageChangeListener(new RewardsPageChangeListener(this, actionBar));

        /*
         * Mark the rewards as viewed.
         */

        if (viewPager.getCurrentItem()
                == getResources()
                .getInteger(IntegerRes.levelup_rewards_tab_position)) {
            // This runs only when the pager's current item equals the configured rewards tab
            // position; for example, with the integer resource at 0 and the pager on item 0, the
            // rewards are marked viewed at once. selectTabIfCurrent applies the same test to other
            // positions.
            LastViewedRewards.markRewardsViewed(this);
        }

        // An empty font name leaves the action bar's default tab text; any other name gives each
        // tab a custom TextView in that font.
        final String fontName = getResources().getString(
                StringResourceIds.levelup_font_tabbar);

        for (int i = 0; i < rewardsPagerAdapter.fragmentClasses.length; i++) {

            // The cast assumes the support action bar creates WindowDecorActionBar.TabImpl tabs;
            // onTabSelected makes the same cast.
            WindowDecorActionBar.TabImpl tab = (WindowDecorActionBar.TabImpl) actionBar.newTab();

            // Set the tab text and refresh the tab if it is already shown.
            tab.setText(rewardsPagerAdapter.tabTitles[i]);

            // Every tab reports to this activity, so a tab click reaches onTabSelected and moves
            // the pager.
            tab.setTabListener(this);

            if (!fontName.isEmpty()) {
                // The TextView takes the tab text style attribute so it matches a default tab. It
                // is ellipsized at the end when the title is too long and centred vertically in
                // the tab.
                TextView textView = new TextView(this, null,
                        AttrRes.actionBarTabTextStyle);

                textView.setText(rewardsPagerAdapter.tabTitles[i]);

                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams tabLayoutParamas = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tabLayoutParamas.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(tabLayoutParamas);

                CalligraphyUtils.applyFontToTextView(this, textView,
                        fontName);
                // The custom view is set before addTab, so the tab shows the styled text from the
                // start.
                tab.setCustomView(textView);
            }
            actionBar.addTab(tab);

        }

        // After a configuration change the saved state is non-null, so neither the app-constants
        // worker nor the loader is added again here.
        if (savedInstanceBundle == null) {

            /*
             * Begin fetching app constants.
             */

            final ApiResponse appConstantsResponse = new AppConstantsRequestFactory(
                    this, new CacheRetriever()).build(
                    RequestUtils.getApiKey(this),
                    (int) i_2.a(this));
            final AppConstantsRefreshCallback appConstantsCallback =
                    new AppConstantsRefreshCallback(appConstantsResponse,
                            AppConstantsRefreshCallback.class.getName());

            LevelUpWorkerFragment.addFragment(getSupportFragmentManager(),
                    appConstantsResponse, appConstantsCallback,
                    AppConstantsContract.getContentUri(getApplicationContext()),
                    null, null);

            // LOADER_ID is the ID any later call must use to reach this same loader; the callbacks
            // receive this activity in both constructor arguments.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(LOADER_ID,
                    null,
                    new RewardsLoaderCallbacks(this, this));

        }
    }

    @Override
    public void onTabSelected(final androidx.appcompat.app.ActionBar.Tab selectedTab, final FragmentTransaction transaction) {
        // The tab position equals the pager index because tabs were added in the order of the
        // adapter's fragment classes; for example, tapping the third tab selects page 2.
        final WindowDecorActionBar.TabImpl tab = (WindowDecorActionBar.TabImpl) selectedTab;
        viewPager.setCurrentItem(tab.getPosition());

    }

    /**
     * Reselection and unselection leave the pager where it is; only onTabSelected moves it.
     */
    @Override
    public void onTabReselected(final androidx.appcompat.app.ActionBar.Tab selectedTab, final FragmentTransaction transaction) {
        // do nothing

    }

    @Override
    public void onTabUnselected(final androidx.appcompat.app.ActionBar.Tab selectedTab, final FragmentTransaction transaction) {
        // do nothing

    }

    /**
     * A loyalty refresh callback that never shows an error dialog.
     */
    private static final class NoNetworkErrorLoyaltyRefreshCallback extends
            AbstractRetryingRefreshCallback<com.meldelia.levelup.core.model.Loyalty> {

        /**
         * The creator for this parcelable class.
         */
        public static final Parcelable.Creator<NoNetworkErrorLoyaltyRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                        NoNetworkErrorLoyaltyRefreshCallback.class);

        /**
         * @param requestId the request
         * @param callbackTag the callback tag
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final ApiResponse requestId,
                                                    final String callbackTag) {
            super(requestId, callbackTag);
        }

        /**
         * @param in the incoming parcel
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final Parcel in) {
            // CREATOR is built for this class, and a parcel-based creator rebuilds the callback
            // through this Parcel constructor.
            super(in);
        }

        @Override
        public com.meldelia.levelup.core.model.Loyalty parseBody(
                final Context context, final ApiResponse2 response)
                throws JSONException {
            // The response body must be a JSON object. Malformed JSON throws JSONException out of
            // parseBody, and then nothing is stored or returned.
            Loyalty loyalty = new LoyaltyJsonFactory().from(new JSONObject(response.body));

            // Before the loyalty is returned, its content values are passed to i_2.a together with
            // the loyalty content URI and the "merchant_id" column name.
            i_2.a(
                    context, LoyaltiesContract.getContentUri(context),
                    LoyaltiesContract.toContentValues(loyalty),
                    "merchant_id");
            return loyalty;
        }

        @Override
        public boolean shouldShowErrorDialog(final androidx.fragment.app.FragmentActivity activity,
                                             final ApiResponse2 errorResponse, final boolean canRetry) {
            // Returns false for every error response, whether or not a retry is possible, so no
            // error dialog is requested for a failed loyalty refresh.
            return false;
        }


    }

    /**
     * Static entry points to the instance handlers. The raw Map must hold String keys and values,
     * since the handlers read its values as strings.
     */
    public static void handleLoyaltyCampaignExtras(RewardsActivityV2 subject, Map extras) {
        subject.handleLoyaltyCampaign(extras);
    }

    public static void handleStatusCampaignExtras(RewardsActivityV2 subject, Map extras) {
        subject.handleStatusCampaign(extras);
    }

    /**
     * Loads the loyalty campaign whose ID is in the given extras.
     *
     * @param intent the extras
     */
    public final void handleLoyaltyCampaign(final Map<String, String> intent) {

        // The value is parsed with Integer.valueOf, so text that is not a decimal integer throws
        // NumberFormatException. A missing key leaves the ID null, and nothing is loaded.
        Integer campaignId = null;
        if (intent.get("loyalty_campaign_id") != null) {
            campaignId = Integer.valueOf(intent
                    .get("loyalty_campaign_id"));
        }

        final String[] representations = getResources().getStringArray(
                ArrayRes.levelup_rewards_campaign_representations);
        String representationType = null;
        // With ["raw_spend_based_status_v1", "item_based_loyalty_v1",
        // "raw_visit_based_loyalty_v1"] the result is "raw_visit_based_loyalty_v1". An array
        // holding only status types leaves it null.
        for (final String representationExtra : representations) {
            if ("item_based_loyalty_v1"
                    .equals(representationExtra)
                    || "raw_spend_based_loyalty_v1"
                    .equals(representationExtra)
                    || "raw_visit_based_loyalty_v1"
                    .equals(representationExtra)) {

                // Don't break, last valid representation type wins.
                representationType = representationExtra;
            }
        }

        // Both an ID and a matching representation are required; the Integer is unboxed and
        // widened to long for loadCampaignDetails.
        if ((campaignId != null) && (representationType != null)) {
            loadCampaignDetails(campaignId, representationType);
        }
    }

    /**
     * Loads the status campaign whose ID is in the given extras.
     *
     * @param intent the extras
     */
    public final void handleStatusCampaign(final Map<String, String> intent) {

        // Follows the same steps as handleLoyaltyCampaign, but reads "status_campaign_id" and
        // accepts only the two status representation types.
        Integer campaignId = null;
        if (intent.get("status_campaign_id") != null) {
            campaignId = Integer.valueOf(intent
                    .get("status_campaign_id"));
        }

        final String[] representations = getResources().getStringArray(
                ArrayRes.levelup_rewards_campaign_representations);
        String representationType = null;
        // For example, ["item_based_loyalty_v1", "raw_spend_based_status_v1"] yields
        // "raw_spend_based_status_v1".
        for (final String representationExtra : representations) {
            if ("raw_spend_based_status_v1"
                    .equals(representationExtra)
                    || "raw_visit_based_status_v1"
                    .equals(representationExtra)) {
                // Don't break, last valid representation type wins.
                representationType = representationExtra;
            }
        }

        if ((campaignId != null) && (representationType != null)) {
            loadCampaignDetails(campaignId, representationType);
        }
    }

    /**
     * Marks the rewards as viewed if the position is the rewards tab.
     *
     * @param subject the activity
     * @param position The tab position.
     */
    public static void selectTabIfCurrent(RewardsActivityV2 subject, int position) {
        // With the integer resource at 1, position 1 records the view and any other position does
        // nothing.
        if (position == subject.getResources()
                .getInteger(IntegerRes.levelup_rewards_tab_position)) {
            LastViewedRewards.markRewardsViewed(subject);
        }
    }

    /**
     * Static entry point that forwards the ID to loadLoyalty.
     */
    public static void loadLoyaltyForActivity(RewardsActivityV2 subject, int loyaltyId) {
        subject.loadLoyalty(loyaltyId);
    }

    /**
     * Kicks off loading the loyalty details for the specified loyalty.
     *
     * @param loyaltyId The loyalty id
     */
    public final void loadLoyalty(final int loyaltyId) {
        // Each call builds a fresh request and callback. The tag is the fixed class name, so every
        // loyalty load shares one tag whatever the ID.
        final ApiResponse loyaltyApiResponse = new LoyaltyRequestFactory(this,
                new CacheRetriever()).buildLoyaltyRequest(loyaltyId);
        final NoNetworkErrorLoyaltyRefreshCallback loyaltyCallback =
            new NoNetworkErrorLoyaltyRefreshCallback(loyaltyApiResponse,
                NoNetworkErrorLoyaltyRefreshCallback.class.getName());

        // Uses the three-argument addFragment, without the content URI that onCreate passes for
        // app constants.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(),
                loyaltyApiResponse, loyaltyCallback);
    }

    /**
     * Kicks off loading the details of a campaign.
     *
     * @param campaignId the campaign id
     * @param representationType the campaign representation
     */
    public final void loadCampaignDetails(final long campaignId, final String representationType) {
        final ApiResponse campaignApiResponse = new CampaignRequestFactory(this,
                new CacheRetriever()).buildRequest(campaignId, representationType);
        // Locale.US keeps the ID in ASCII digits whatever the device locale. Campaign 42 with
        // "item_based_loyalty_v1" gives the callback's full class name followed by
        // "_42_item_based_loyalty_v1", so each campaign and representation pair gets its own tag.
        final String callbackTag = String.format(Locale.US, "%s_%s_%s",
                CampaignDetailsRefreshCallback.class.getName(), Long.valueOf(campaignId),
                representationType);
        // The callback receives the ID and representation directly, as well as the request.
        final CampaignDetailsRefreshCallback campaignCallback =
            new CampaignDetailsRefreshCallback(campaignApiResponse, callbackTag,
                campaignId, representationType);

        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(),
                campaignApiResponse, campaignCallback);
    }

    /**
     * The adapter for the Rewards tabs.
     */
    private static final class RewardsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Tab labels, indexed by the same position as fragmentClasses; onCreate reads them for the
         * tabs and getPageTitle returns them.
         */
        public final String[] tabTitles;
        /**
         * Fully qualified Fragment class names, one per page; this array's length sets both the
         * page count and the number of tabs.
         */
        public final String[] fragmentClasses;

        /**
         * Application context.
         */
        public final Context appContext;

        /**
         * @param fragmentManager the fragment manager.
         * @param context the context.
         */
        public RewardsPagerAdapter(final FragmentManager fragmentManager,
                            final Context context) {
            super(fragmentManager);
            // Keeping only the application context means the adapter holds no reference to the
            // activity that creates it.
            appContext = context.getApplicationContext();

            tabTitles = appContext.getResources().getStringArray(
                    ArrayRes.rewards_tab_titles);
            fragmentClasses =
                    appContext.getResources().getStringArray(
                            ArrayRes.rewards_fragment_classes);
        }

        @Override
        public int getCount() {

            // The page count comes from fragmentClasses alone, so a shorter tabTitles array makes
            // getPageTitle throw for the later pages.
            return fragmentClasses.length;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(final int i) {

            // Each name must be a Fragment subclass with a public no-argument constructor, because
            // Fragment.instantiate creates it by reflection. A bad name throws at this point.
            return androidx.fragment.app.Fragment.instantiate(appContext,
                    fragmentClasses[i]);

        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles[position];
        }

    }

}

/*
 * Runs the home screen, which on every resume checks login by loading the _COUNT column from the
 * OAuth content URI. A count of 0 opens the logged-out landing screen for a result, and cancelling
 * that screen finishes this activity. Any other count starts worker-fragment refreshes of app
 * constants and the user, together with loaders that read them back. The app constants callback
 * fills the carousel and, when merchant IDs and the badge flag allow, subscribes to location
 * updates that feed reward-badge requests whose results show or hide the badge. The user loader
 * shows the welcome text, and onPause destroys the login loader and drops the location and badge
 * subscriptions.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.view.CarouselView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import network.upload.request.factory.UserRequestBuilder;
import app.provider.OAuthContract;
import app.provider.UserUris;
import app.sdk.lib.domain.usecase.Controller;
import app.sdk.lib.domain.usecase.RewardBadgePresenter;
import app.levelup.repository.LocationRepository;
import app.levelup.repository.LocationRepositoryFactory;
import app.sdk.lib.location.repository.RewardBadgeRepository;
import app.sdk.lib.rx.SchedulerProvider;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.sdk.lib.ui.base.Schedulers;
import app.ui.widget.MissingViewException;
import app.loader.AppConstantsLoader;
import app.loader.UserLoader;
import app.sdk.lib.ui.menu.PaymentSession;
import app.sdk.lib.ui.util.RequestCode;
import app.util.IdGenerator;
import app.util.LastViewedRewards;
import app.sdk.lib.ui.util.ViewUtils;

import io.reactivex.Single;

/**
 * Home screen.
 */
public class HomeActivity extends LevelUpActivity {

    /**
     * The loader id to use for login loader callbacks.
     */
    public static final int loginLoaderId = IdGenerator.nextId();

    /**
     * The loader id to use for User data loader callbacks.
     */
    public static final int userLoaderId = IdGenerator.nextId();

    /**
     * The loader id to use for app constants loader callbacks.
     */
    public static final int appConstantsLoaderId = IdGenerator.nextId();

    /**
     * Stays null until an app constants result finds the carousel view; once it is set, later
     * results no longer load images into it.
     */
    public CarouselView carousel;

    /**
     * Holds the subscription from the latest requestRewardBadge call; onPause disposes it when it
     * is set.
     */
    public io.reactivex.disposables.Disposable subscription;

    /**
     * Assigned in onCreate, so requestRewardBadge depends on onCreate having run first.
     */
    public RewardBadgePresenter rewardBadgePresenter;

    /**
     * Resolved in the constructor; the menu button's click listener reads its menu flow provider
     * and intent factory at click time.
     */
    public final PaymentSession menuFlowController;

    public final SchedulerProvider schedulerProvider;

    /**
     * Holds the RxJava 1 location subscriptions added by AppConstantsLoaderCallbacks; onPause
     * clears them.
     */
    public final rx.subscriptions.CompositeSubscription subscriptions;

    /** Create home activity instance. */
    public HomeActivity() {
        super();

        // Koin lookup with no qualifier, passing this activity as the definition parameter; it
        // runs in the constructor, before onCreate and before any view exists.
        this.menuFlowController = (PaymentSession) org.koin.java.KoinJavaComponent.get(PaymentSession.class, null,
                () -> new org.koin.core.parameter.DefinitionParameters(this));
        this.schedulerProvider = new SchedulerProvider();
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    /** Ignores the given flags and always passes {@code false} for both. */
    @Override
    public void configureNavigation(final boolean showListView, final boolean enableNav) {
        super.configureNavigation(false, false);
    }

    /**
     * Create a {@link RewardBadgePresenter}.
     *
     * @return a new RewardBadgePresenter
     */
    public RewardBadgePresenter createRewardBadgePresenter() {
        // The repository is built with the application context rather than the activity.
        final RewardBadgeRepository repository = new RewardBadgeRepository(getApplicationContext());
        return new RewardBadgePresenter(repository);
    }

    /**
     * Create a loader manager callback for the login state.
     *
     * @return the callback to use for login state.
     */
    public androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> createLoginStateLoaderCallbacks() {
        return new LoginStateLoaderCallbacks();
    }

    /**
     * Create a loader manager callback for User data.
     *
     * @return the callback to use for user data.
     */
    public androidx.loader.app.LoaderManager.LoaderCallbacks<User> createUserLoaderCallbacks() {
        return new UserLoaderCallbacks();
    }

    /**
     * Sets the layout before anything looks up views, because findViewById returns null until
     * setContentView has run.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_home);

        final androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(new ColorDrawable(0)); // transparent color
            // A null title leaves the transparent action bar without text.
            supportActionBar.setTitle((CharSequence) null);
        }

        // Only on first creation, so a recreated activity does not add a second permission
        // fragment next to the one the fragment manager restores.
        if (savedInstanceState == null) {
            requestLocationPermission();
        }

        rewardBadgePresenter = createRewardBadgePresenter();
        // Must follow setContentView, since without the layout the menu button is not found and
        // gets no listener.
        setupMenuButton();
    }

    /**
     * Only a Found result changes the badge; any other result leaves it as it was. The shown count
     * is the number of rewards in the response that LastViewedRewards counts as new since last
     * viewed.
     */
    public void onRewardBadgeLoaded(final RewardBadgePresenter.Result result) {
        if (result instanceof RewardBadgePresenter.Result.Found) {
            int numRewards = LastViewedRewards.countRewardsSinceLastViewed(this,
                    ((RewardBadgePresenter.Result.Found) result).response);
            updateRewardBadge(numRewards);
        }
    }

    /**
     * Undoes what onResume and the app constants callback start, so nothing keeps reporting to a
     * paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Destroying the loader, and not only stopping it, makes the restartLoader in onResume
        // create a fresh CursorLoader and run the login check again.
        androidx.loader.app.LoaderManager.getInstance(this).destroyLoader(loginLoaderId);

        // clear unsubscribes every location stream but keeps the composite usable for
        // subscriptions added after the next resume.
        subscriptions.clear();

        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Each resume broadcasts initialization and restarts the login check, so returning from the
     * landing screen or another app re-evaluates login.
     */
    @Override
    public void onResume() {
        super.onResume();

        broadcastAppInitialize();

        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(loginLoaderId, null, createLoginStateLoaderCallbacks());
    }

    /**
     * Broadcast intent to notify that this application has been initialized.
     */
    public void broadcastAppInitialize() {
        // setPackage limits delivery of the APP_INITIALIZE broadcast to receivers inside this
        // application's own package.
        final Intent intent = new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /** Refreshes the application's app constants. */
    public void refreshAppConstants() {
        // Built from the API key and the app version code; the cast narrows the version code to
        // int.
        final ApiResponse request = new AppConstantsRequestFactory(this, new CacheRetriever())
                .build(RequestUtils.getApiKey(this), (int) AnalyticsHelper.getVersionCode(this));

        // The callback tag is the callback's own class name.
        final NoErrorAppConstantsRefreshCallback callback = new NoErrorAppConstantsRefreshCallback(
                request, NoErrorAppConstantsRefreshCallback.class.getName());

        // The worker fragment runs the request and reports to the callback, which never shows an
        // error dialog on failure.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request, callback);
    }

    /** Refreshes the application's user's data. */
    public void refreshUser() {
        // Built with the application context, not the activity.
        final ApiResponse request =
                new UserRequestBuilder(getApplicationContext(), new CacheRetriever()).build();

        final AbstractParcelableLevelUpWorkerCallback callback =
                new NoErrorUserRefreshCallback(request, NoErrorUserRefreshCallback.class.getName());

        // Unlike refreshAppConstants, this call also hands the worker fragment the user content
        // URI.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request, callback,
                UserUris.getContentUri(getApplicationContext()), null, null
        );
    }

    /** Shows a runtime permission dialog to allow the user to authorize access to their location. */
    public void requestLocationPermission() {
        final SystemPermissionFragment permissionFragment = new SystemPermissionFragment();
        // The permissions come from LocationRepository as an array, with the geo-location
        // rationale text for the dialog.
        permissionFragment.putArguments(new Bundle(),
                LocationRepository.LOCATION_PERMISSIONS.toArray(new String[0]),
                getText(StringResourceIds.levelup_system_permission_rationale_geo_location));
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its class name so it can be found again by that tag.
        final String tag = SystemPermissionFragment.class.getName();
        final androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) transaction;
        // 1 is the add operation.
        backStackRecord.add(0, permissionFragment, tag);
        backStackRecord.commit();
    }

    /** Shows a welcome message with the user's first name in the welcome text. */
    public void showWelcomeText(final User user) {
        // TextUtils.isEmpty covers both null and "", so a user without a first name leaves the
        // welcome text unchanged, and the missing-view check is only reached when there is a name
        // to show.
        if (!TextUtils.isEmpty(user.getFirstName())) {
            final int welcomeTextId = IdRes.welcome_text;
            final View welcomeView = findViewById(welcomeTextId);
            if (welcomeView == null) {
                throw new MissingViewException(this, welcomeTextId);
            }

            ((TextView) welcomeView).setText(getResources()
                    .getString(StringResourceIds.levelup_home_screen_welcome_user_text,
                            user.getFirstName()));
        }
    }

    /** Shows the reward badge with the given count, or hides it when the count is not positive. */
    public void updateRewardBadge(final int count) {
        // The content view is required and throws MissingViewException when absent, while the
        // badge inside it is optional: without it the call does nothing.
        final int contentViewId = IdRes.levelup_activity_content;
        final View contentView = findViewById(contentViewId);
        if (contentView == null) {
            throw new MissingViewException(this, contentViewId);
        }

        final View badgeView = contentView.findViewById(IdRes.levelup_reward_badge);
        if (badgeView != null) {
            // For example, a count of 3 shows the badge with "3" as its text, while 0 or any
            // negative count sets GONE, so the badge also takes no layout space.
            if (count > 0) {
                badgeView.setVisibility(View.VISIBLE);

                final TextView badgeText =
                        (TextView) badgeView.findViewById(
                        IdRes.levelup_reward_badge_count);

                if (badgeText != null) {
                    badgeText.setText(String.valueOf(count));
                }
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures the Menu button in the action bar.
     */
    public void setupMenuButton() {

        final View menuButton = findViewById(IdRes.levelup_menu_button);

        // Skipping a button that already has a listener keeps repeated calls from replacing it; a
        // layout without the button simply gets no menu action.
        if (null != menuButton && !ViewUtils.hasClickListener(menuButton)) {
            menuButton.setOnClickListener(view -> {
                Intent intent;
                PaymentSession menuFlowController = this.menuFlowController;
                // Read on each click, so the flow in effect at click time decides the target
                // screen.
                String currentMenuFlow = menuFlowController.menuFlowProvider.getMenuFlow();

                // "legacy" opens the order-ahead activity and "menu_landing_v2" opens the menu
                // landing activity; any other value throws IllegalArgumentException from the click
                // handler, and a null flow makes the string switch throw NullPointerException.
                switch (currentMenuFlow) {
                    case "legacy":
                        intent = menuFlowController.intentFactory
                                .create(StringResourceIds.levelup_activity_order_ahead);
                        break;
                    case "menu_landing_v2":
                        intent = menuFlowController
                                .intentFactory.create(StringResourceIds.levelup_activity_menu_landing);
                        break;
                    default:
                        throw new IllegalArgumentException(
                                String.format("%s is not a valid menu flow",
                                        menuFlowController.menuFlowProvider.getMenuFlow()
                                )
                        );
                }

                startActivity(intent);
            });
        }
    }

    /**
     * Only the logged-out landing request code is handled here; every other request goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {

        if (requestCode == RequestCode.LOGGED_OUT_LANDING.code) {
            // Cancelling the landing screen finishes home too; any other result code does nothing
            // here, and onResume runs the login check again.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the merchant and location in a Single, runs it through the presenter's transformer and
     * then the scheduler provider's schedulers, and delivers the result to onRewardBadgeLoaded.
     * Only a success consumer is given, so in RxJava 2 an error goes to the global error handler.
     */
    public void requestRewardBadge(final Location location, final long merchantId) {
       subscription = Single.just(new RewardBadgePresenter.Request(merchantId, location))
                .compose(rewardBadgePresenter.getTransformer())
                .compose(schedulerProvider.applySchedulers())
                .subscribe((io.reactivex.functions.Consumer<RewardBadgePresenter.Result>) this::onRewardBadgeLoaded);
    }

    /**
     * Loader callbacks implementation for the application's {@link AppConstants}-derived data.
     */
    public final class AppConstantsLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<AppConstants> {

        /** {@inheritDoc} */
        @Override
        public androidx.loader.content.Loader<AppConstants> onCreateLoader(final int loaderId, final Bundle args) {
            // A new AppConstantsLoader bound to this activity; the id and args are not used.
            return new AppConstantsLoader(HomeActivity.this);
        }

        /** {@inheritDoc} */
        @Override
        public void onLoadFinished(final androidx.loader.content.Loader<AppConstants> loader,
                final AppConstants appConstants) {
            if (!isFinishing()) {
                // The null check limits image loading to the first result that finds the carousel.
                if (appConstants != null && carousel == null) {
                    final View contentView = AnalyticsHelper.requireView(HomeActivity.this,
                            IdRes.levelup_activity_content);
                    carousel = (CarouselView) contentView.findViewById(IdRes.carousel);

                    if (carousel != null) {
                        carousel.loadImages(appConstants.getCustomAttributes());
                    }
                }
                // The badge path needs a non-null, non-empty merchant ID array and the enabled
                // boolean resource; only the first merchant ID is ever used.
                if (appConstants != null && appConstants.getDisplayMerchantIds() != null
                        && appConstants.getDisplayMerchantIds().length > 0
                        && getResources()
                        .getBoolean(BoolRes.levelup_is_home_activity_rewards_badge_enabled)) {


                    // A new location subscription is added on each load result that passes the
                    // checks. It keeps only Found results and observes them on the main thread
                    // before making a badge request.
                    subscriptions.add(new Controller(new LocationRepositoryFactory(
                            HomeActivity.this.getApplicationContext()).createRepository()).observeLocation()
                            .ofType(Controller.Result.Found.class)
                            .observeOn(Schedulers.MAIN_THREAD)
                            .subscribe(found -> {
                                // Uses the appConstants captured from this delivery, so each
                                // location update requests the badge for that result's first
                                // merchant.
                                requestRewardBadge(found.location, appConstants.getDisplayMerchantIds()[0]);

                            }));
                }
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onLoaderReset(final androidx.loader.content.Loader<AppConstants> loader) { }
    }

    /** Loader callbacks class to act on login state changes. */
    private final class LoginStateLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

        /** {@inheritDoc} */
        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
            // Asks only for the _COUNT column, with no selection, arguments or sort order;
            // onLoadFinished reads the count from the first row.
            final Uri loaderUri = OAuthContract.getContentUri(getApplicationContext());
            final String[] projection = {
                    BaseColumns._COUNT
            };

            final String selection = null;
            final String[] selectionArgs = null;
            final String sortOrder = null;

            return new androidx.loader.content.CursorLoader(getApplicationContext(),
                    loaderUri, projection, selection, selectionArgs, sortOrder
            );
        }

        /** {@inheritDoc} */
        @Override
        public void onLoadFinished(final androidx.loader.content.Loader<Cursor> loader, final Cursor data) {
            if (!isFinishing()) {
                // Loader id and cursor dump, computed but not otherwise used.
                final Object[] loadDetails = {loader.getId(), DatabaseUtils.dumpCursorToString(data)};

                // A null cursor does nothing: it neither opens the landing screen nor starts the
                // refreshes.
                if (null != data) {
                    data.moveToFirst();

                    final int countColumnIndex = data.getColumnIndexOrThrow(BaseColumns._COUNT);

                    final int count = data.getInt(countColumnIndex);

                    // A count of 0 starts the logged-out landing screen with the
                    // LOGGED_OUT_LANDING request code, which onActivityResult handles. Any other
                    // count, such as 1, starts the refreshes and loaders.
                    if (count == 0) {
                        startActivityForResult(
                                AnalyticsHelper.createIntent(HomeActivity.this,
                                        StringResourceIds.levelup_activity_logged_out_landing

                                ), RequestCode.LOGGED_OUT_LANDING.code
                        );
                    } else {
                        refreshAppConstants();
                        // initLoader reuses an existing loader with the same id, so on later
                        // resumes only the refresh requests are sent again.
                        androidx.loader.app.LoaderManager.getInstance(HomeActivity.this)
                                .initLoader(appConstantsLoaderId, null, new AppConstantsLoaderCallbacks());

                        refreshUser();
                        androidx.loader.app.LoaderManager.getInstance(HomeActivity.this)
                                .initLoader(userLoaderId, null, createUserLoaderCallbacks());
                    }
                }
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onLoaderReset(final androidx.loader.content.Loader<Cursor> loader) {
        }
    }

    /** Loader callbacks class to act on user state changes. */
    private final class UserLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<User> {

        /** {@inheritDoc} */
        @Override
        public androidx.loader.content.Loader<User> onCreateLoader(final int loaderId, final Bundle args) {
            // A new UserLoader bound to this activity; the id and args are not used.
            return new UserLoader(HomeActivity.this);
        }

        @Override
        public void onLoadFinished(final androidx.loader.content.Loader<User> loader, final User data) {
            // A null user, or a finishing activity, leaves the welcome text unchanged.
            if (!isFinishing() && data != null) {
                showWelcomeText(data);
            }
        }

        /** {@inheritDoc} */
        @Override
        public void onLoaderReset(final androidx.loader.content.Loader<User> loader) {
        }
    }

    /**
     * Extending the {@link UserRefreshCallback} so we can override the #shouldShowErrorDialog
     * behavior.
     */
    private static class NoErrorUserRefreshCallback extends UserRefreshCallback {

        /** Creator for Parcelable. */
        public static final Parcelable.Creator<NoErrorUserRefreshCallback> CREATOR =
                    AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    NoErrorUserRefreshCallback.class
            );

        /**
         * Instantiates a new no error user refresh callback.
         *
         * @param request the request
         * @param callbackTag the callback tag
         */
        public NoErrorUserRefreshCallback(final ApiResponse request,
                final String callbackTag) {

            super(request, callbackTag);
        }

        /**
         * Instantiates a new no error user refresh callback.
         *
         * @param in the parcel
         */
        public NoErrorUserRefreshCallback(final Parcel in) {
            // Rebuilds the callback from a Parcel by passing it to the superclass, matching the
            // CREATOR above.
            super(in);
        }

        /**
         * Override the super to simply not show an error dialog for failed requests.
         * @param activity the activity
         */
        @Override
        public boolean shouldShowErrorDialog(final androidx.fragment.app.FragmentActivity activity,
                final ApiResponse2 response, final boolean requestHadFailureCallback) {

            // always don't show the dialog
            return false;
        }
    }

    /**
     * Extending the {@link AppConstantsRefreshCallback} so we can override the #shouldShowErrorDialog to simply not show any errors.
     */
    public static class NoErrorAppConstantsRefreshCallback extends AppConstantsRefreshCallback {

        /** Creator for Parcelable. */
        public static final Creator<NoErrorAppConstantsRefreshCallback> CREATOR =
                    AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    NoErrorAppConstantsRefreshCallback.class
            );

        /**
         * Instantiates a new no error app constants refresh callback.
         *
         * @param request the request
         * @param callbackTag the callback tag
         */
        public NoErrorAppConstantsRefreshCallback(final ApiResponse request,
                final String callbackTag) {

            super(request, callbackTag);
        }

        /**
         * Instantiates a new no error app constants refresh callback.
         *
         * @param in the parcel
         */
        public NoErrorAppConstantsRefreshCallback(final Parcel in) {
            // Rebuilds the callback from a Parcel by passing it to the superclass, matching the
            // CREATOR above.
            super(in);
        }

        /**
         * Override the super to simply not show an error dialog for failed requests.
         * @param activity the activity
         */
        @Override
        public boolean shouldShowErrorDialog(final androidx.fragment.app.FragmentActivity activity,
                final ApiResponse2 response, final boolean requestHadFailureCallback) {

            // always don't show the dialog
            return false;
        }
    }
}

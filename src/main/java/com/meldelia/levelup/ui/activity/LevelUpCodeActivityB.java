/*
 * Shows the user's payment code in a ViewPager with a tip selector and drives the chain of loads
 * that fills it in. Each onResumeFragments starts the chain: the access token, then payment
 * eligibility, then the user, permissions, payment method and token refreshes, and finally the
 * stored payment preference, which picks the adapter and the current page. Page 0 shows the code
 * with the tip selector and page 1 shows the code alone. Swiping blends the colors and saves the
 * chosen page as the forceTwoTouchInStore preference. Rx subscriptions live in mSubscriptions and
 * are cleared in onPause. Network calls run through LevelUpWorkerFragment, using the parcelable
 * callbacks nested here.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentPreferenceJsonFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.tracking.CrashReportingKt;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.ResponseStatus;
import network.upload.request.factory.AppConstantsRequestFactory;
import network.upload.request.factory.PaymentTokenRequestFactory;
import network.upload.request.factory.PermissionsRequestFactory;
import network.upload.request.factory.PaymentMethodRequestFactory;
import network.upload.request.factory.PaymentPreferenceRequestFactory;
import network.upload.request.factory.UserRequestBuilder;
import app.provider.AppConstantsContract;
import app.provider.PaymentPreferenceContract;
import app.provider.PaymentTokenContract;
import app.provider.UserUris;
import app.levelup.repository.AccessTokenRepository;
import app.levelup.repository.LocationRepository;
import app.levelup.repository.PaymentEligibilityRepository;
import app.levelup.repository.PaymentMethodRepository;
import app.levelup.repository.PaymentPreferenceRepository;
import app.resources.strings.ColorRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.ui.fragment.UserInteractionHandler;
import app.ui.widget.MissingViewException;
import app.sdk.lib.ui.util.RequestCode;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

/**
 * Activity that shows the user's payment code.
 */
public class LevelUpCodeActivityB extends AbstractSecureLevelUpActivity {

    /**
     * Tag for the progress dialog.
     */
    public static final String PROGRESS_DIALOG_TAG =
            ProgressDialogFragment.class.getName();

    /**
     * The preference key used to determine whether the overlay has been shown yet.
     */
    public static final String OVERLAY_SHOWN_PREFERENCE_KEY = String.format(Locale.US,
            "%s.preference.%s", LevelUpCodeActivityB.class.getName(),
            ".toggle_code_overlay_shown");

    /**
     * Key to retrieve an instance of {@link AbstractPaymentMethod} saved into the {@code Bundle}.
     */
    public static final String PAYMENT_METHOD_KEY = AnalyticsHelper.getKey(LevelUpCodeActivityB.class,
            "payment_method");

    /**
     * Intercept page changes to update colors and the current visible page.
     */
    public final ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener();
    /**
     * Efficiently evaluate color progressions between two points.
     */
    public final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * All our subscriptions, in one container for easy unsubscription later.
     */
    public final rx.subscriptions.CompositeSubscription mSubscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * The pager containing the code and tip selector.
     */
    public ViewPager mViewPager;
    /**
     * The background image behind the pager.
     */
    public ImageView mBackgroundImage;
    /**
     * The layer drawable containing the background images for the pager.
     */
    public LayerDrawable mBackgroundDrawable;
    /**
     * View representing the background color when there's no background drawable.
     */
    public View mBackgroundView;
    /**
     * Text displayed below the code directing the user to scan.
     */
    public TextView mScanCodeText;
    /**
     * Identifier of the currently shown page within the pager.
     */
    public int mCurrentPage = -1;
    /**
     * The user's payment method.
     */
    public AbstractPaymentMethod mPaymentMethod;
    /**
     * Last value passed on to the code fragments through {@code onVisibilityChanged}.
     */
    public boolean mInteractive = true;
    /**
     * Loads the payment preference.
     */
    public PaymentPreferenceRepository mPaymentPreferenceLoader;
    /**
     * Loads an access token.
     */
    public AccessTokenRepository mAccessTokenLoader;
    /**
     * Loads the payment eligibility result.
     */
    public PaymentEligibilityRepository mPaymentEligibilityLoader;
    /**
     * Loads the payment method.
     */
    public PaymentMethodRepository mPaymentMethodLoader;
    /**
     * True if the token refresh is currently in progress.
     */
    public boolean mTokenRefreshInProgress = false;

    /**
     * Called from onCreate right after super.onCreate, so the window is marked secure before any
     * content is set.
     */
    public void setSecureWindow() {
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays,
        // which matters because the window shows a payment code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Looks up the views that every later method uses, so it must run after setContentView. Three
     * of the views are required and throw MissingViewException when absent, so a layout without
     * them fails at creation rather than later with a NullPointerException.
     */
    public void findViews() {
        // Only this view may be absent. It can stay null, and initBackgroundDrawable checks for
        // that before using it.
        mBackgroundImage = (ImageView)findViewById(IdRes.levelup_code_screen_background_image);

        View code_screen_background = findViewById(IdRes.code_screen_background);
        if (null == code_screen_background) {
            throw new MissingViewException(this, IdRes.code_screen_background);
        }
        mBackgroundView = code_screen_background;

        View scanCodeText = findViewById(IdRes.scan_code_text);
        if (null == scanCodeText) {
            throw new MissingViewException(this, IdRes.scan_code_text);
        }
        mScanCodeText = (TextView)scanCodeText;

        View viewPager = findViewById(IdRes.view_pager);
        if (null == viewPager) {
            throw new MissingViewException(this, IdRes.view_pager);
        }
        mViewPager = (ViewPager)viewPager;
    }

    /**
     * The tip selector is found by its class-name tag. The result is null when no fragment with
     * that tag is attached, and the show/hide methods below pass the result straight to a
     * transaction.
     */
    public AbstractTipSelectorFragment getTipSelectorFragment() {
        return (AbstractTipSelectorFragment)getSupportFragmentManager().findFragmentByTag(
                TipSelectorFragmentImpl.class.getName());
    }

    /**
     * Dismiss the progress dialog if it's showing.
     */
    public void dismissProgressDialog() {
        // Uses the same tag that showProgressDialog adds under, so this is a no-op when no dialog
        // is attached.
        DialogFragment progressDialog
                = (DialogFragment)getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Get and configure the layered background image.
     */
    public void initBackgroundDrawable() {
        // mBackgroundDrawable is set only when the image view exists and is visible. The color
        // methods later read its nullness to decide between image mode and plain color mode.
        if (mBackgroundImage != null && mBackgroundImage.getVisibility() == View.VISIBLE) {
            Drawable backgroundImage = ContextCompat.getDrawable(this, DrawableRes.levelup_activity_code_b_background);
            Drawable backgroundImage2 = ContextCompat.getDrawable(this, DrawableRes.levelup_activity_code_b_background_2);
            // Layer 1 is drawn over layer 0. applyPageColors and blendPageColors change only layer
            // 1's alpha, so the second background fades in over the first as the user moves toward
            // page 1.
            mBackgroundDrawable = new LayerDrawable(new Drawable[]{backgroundImage, backgroundImage2});
            mBackgroundImage.setImageDrawable(mBackgroundDrawable);
        }
    }

    /**
     * Runs on every onResumeFragments and adds the fragment only when crash reporting reports
     * itself initialized.
     */
    public void addUserInfoSetupFragment() {
        if (CrashReportingKt.isInitialized()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction backStackRecord = transaction;
            // Container id 0 adds the fragment without a view, so it only takes part in the
            // fragment lifecycle.
            backStackRecord.add(
                    0,
                    new CrashlyticsUserInfoSetupFragment(),
                    CrashlyticsUserInfoSetupFragment.class.getName());

            backStackRecord.commit();
        }
    }

    public void configurePager() {
        // Converts 16dp to pixels for the current density. On a 2.0 density screen, for example,
        // pageMargin is 32px and each side's padding below is 64px.
        int pageMargin = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());
        // With clipToPadding off, neighbouring pages are drawn inside the side padding, so part of
        // the other page shows at the edges.
        mViewPager.setClipToPadding(false);

        mViewPager.setPageMargin(pageMargin);
        // The horizontal padding is twice the page margin, giving each side a peek area of 32dp.
        mViewPager.setPadding(pageMargin * 2, 0, pageMargin * 2, 0);
    }

    /**
     * Load the access token and show the logged-out landing screen if there is none.
     */
    public void loadAccessToken() {
        // This is the start of the load chain. onResumeFragments calls it on every resume, and
        // onPause clears the subscription.
        mSubscriptions.add(mAccessTokenLoader
                .loadAccessToken()
                .first()
                .subscribe(accessToken -> {
                    if (null == accessToken) {
                        // With no token, the logged-out landing screen is started for a result. If
                        // the user cancels it, onActivityResult finishes this activity.
                        startActivityForResult(
                                AnalyticsHelper.createIntent(LevelUpCodeActivityB.this,
                                        getString(StringResourceIds
                                                .levelup_activity_logged_out_landing)),
                                RequestCode.LOGGED_OUT_LANDING.code);
                    } else {
                        loadPaymentEligibility();
                    }
                }));
    }

    /**
     * Load the payment eligibility and refresh the payment token if that isn't already in
     * progress.
     */
    public void loadPaymentEligibility() {
        // There is no first() here, so every value the eligibility repository emits runs this
        // lambda again until onPause clears it.
        mSubscriptions.add(mPaymentEligibilityLoader
                .checkPaymentEligibility()
                .subscribe(isPaymentEligible -> {
                    // A null result skips both screens but still falls through to the token
                    // refresh below.
                    if (isPaymentEligible != null) {
                        if (isPaymentEligible) {
                            onPaymentEligible();
                        } else {
                            onPaymentNotEligible();
                        }
                    }

                    // mTokenRefreshInProgress is set by refreshPaymentToken and reset only in
                    // onResume, so repeated eligibility emissions start at most one token refresh
                    // per resume.
                    if (!mTokenRefreshInProgress) {
                        // The eligibility value is passed as retryDisabled. True suppresses the
                        // token error dialog, and false or null leaves it enabled.
                        refreshPaymentToken(isPaymentEligible);
                    }
                }));
    }

    /**
     * Called when the user is enrolled in payments.
     */
    public void onPaymentEligible() {
        // The user refresh runs only when getState() returns 3. The permissions and payment method
        // refreshes run on every eligible result.
        if (3 == getState()) {
            refreshUser();
        }
        refreshPaymentPermissions();
        refreshPaymentMethod();
    }

    /**
     * Called when the user's payment access has been set to blocked.
     */
    public void onPaymentNotEligible() {
        // Passes no error, so NotPaymentEligibleActivity receives a null error extra.
        showNotEligibleScreen(null);
    }

    public void refreshAppConstants() {
        // The request id from AnalyticsHelper is narrowed to int before it is passed to the
        // request factory.
        final ApiResponse appConstantsApiResponse = new AppConstantsRequestFactory(
                this,
                new CacheRetriever()).build(
                RequestUtils.getApiKey(this),
                (int)AnalyticsHelper.getRequestId(this));

        final AppConstantsRefreshCallback appConstantsCallback = new AppConstantsRefreshCallback(
                appConstantsApiResponse, AppConstantsRefreshCallback.class.getName());

        // Hands the request and callback to a worker fragment, along with the app-constants
        // content URI.
        LevelUpWorkerFragment.addFragment(
                getSupportFragmentManager(),
                appConstantsApiResponse,
                appConstantsCallback,
                AppConstantsContract.getContentUri(getApplicationContext()),
                null,
                null);
    }

    /**
     * Refresh the user's payment method.
     */
    public void refreshPaymentMethod() {
        // The response for the payment method request is built here and handed to a worker
        // fragment below.
        final ApiResponse paymentMethodApiResponse = new PaymentMethodRequestFactory(
                this,
                new CacheRetriever()).create();

        // The lambda runs once the refresh callback fires. It reads the first stored payment
        // method from the repository and uses that, not the response, to choose the screen.
        final PaymentMethodRefreshCallback paymentMethodRefreshCallback = new PaymentMethodRefreshCallback(paymentMethodApiResponse,
                false, activity -> mSubscriptions.add(mPaymentMethodLoader.loadPaymentMethod().first().subscribe(paymentMethod -> {
                    // With a payment method, the chain continues to the preference load, which
                    // installs the two-page adapter, and the tutorial check runs.
                    if (paymentMethod != null) {
                        mPaymentMethod = paymentMethod;
                        loadPaymentPreference();
                        showTutorialIfNeeded();
                    } else {
                        // With no payment method, a one-page adapter with the code fragment alone
                        // is installed and the no-payment styling is applied.
                        mViewPager.setAdapter(new FragmentOnlyPagerAdapter(getSupportFragmentManager()));
                        showNoPaymentPage();
                    }
                })));

        LevelUpWorkerFragment.addFragmentNow(
                getSupportFragmentManager(),
                paymentMethodApiResponse,
                paymentMethodRefreshCallback);
    }

    /**
     * Refresh the user information.
     */
    public void refreshUser() {
        // Uses the application context for the request and the user content URI for the worker
        // fragment.
        final ApiResponse userApiResponse = new UserRequestBuilder(
                getApplicationContext(),
                new CacheRetriever()).build();
        final UserRefreshCallback userCallback = new UserRefreshCallback(
                userApiResponse, UserRefreshCallback.class.getName());

        LevelUpWorkerFragment.addFragmentNow(
                getSupportFragmentManager(),
                userApiResponse,
                userCallback,
                UserUris.getContentUri(getApplicationContext()),
                null,
                null);
    }

    /**
     * Adds the permission fragment that is used to request the location runtime permission.
     */
    public void addPermissionFragment() {
        // Requests the location permissions through a headless fragment, with a rationale string
        // passed into its arguments.
        SystemPermissionFragment systemPermissionFragment = new SystemPermissionFragment();
        // toArray with a zero-length array returns a correctly sized String[]. The cast matches
        // the putArguments parameter.
        systemPermissionFragment.putArguments(new Bundle(),
                (String[]) LocationRepository.LOCATION_PERMISSIONS.toArray(new String[0]),
                getText(StringResourceIds.levelup_system_permission_rationale_geo_location));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction backStackRecord = transaction;
        // onCreate adds this only on first creation. After recreation, the FragmentManager
        // restores the earlier instance, so adding again would attach a second copy.
        backStackRecord.add(0, systemPermissionFragment,
                SystemPermissionFragment.class.getName());
        backStackRecord.commit();
    }

    /**
     * Runs on every onResume and onUserLeaveHint, so a tip chosen before the user left is cleared
     * when they come back.
     */
    public void resetTipSelector() {
        // Reset the tip amount
        AbstractTipSelectorFragment tipSelector = getTipSelectorFragment();
        if (tipSelector != null) {
            tipSelector.selectNoTip();
        }
    }

    /**
     * Broadcast to the rest of the app that the activity has been initialized.
     */
    public void broadcastAppInitialize() {
        // setPackage limits delivery to receivers in this app's own package.
        Intent intent = new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Show the progress dialog if it hasn't been shown yet.
     */
    public void showProgressDialog() {
        // The tag check keeps repeated page selections from stacking several progress dialogs.
        if (getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG) == null) {
            final DialogFragment dialog = ProgressDialogFragment.newInstance(false, null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction backStackRecord = transaction;
            backStackRecord.add(0, dialog, PROGRESS_DIALOG_TAG);
            // commitAllowingStateLoss lets this run from callbacks that may arrive after the state
            // is saved, where commit would throw.
            backStackRecord.commitAllowingStateLoss();
        }
    }

    /**
     * Shows a tutorial overlay if the user hasn't seen it yet.
     */
    public void showTutorialIfNeeded() {
        // The flag is stored through AnalyticsHelper under OVERLAY_SHOWN_PREFERENCE_KEY and
        // defaults to false, so the first payment-method load shows the overlay.
        if (!AnalyticsHelper.getBoolean(this, OVERLAY_SHOWN_PREFERENCE_KEY, false)) {
            FullScreenTutorialDialogFragment overlay = new FullScreenTutorialDialogFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction backStackRecord = transaction;
            backStackRecord.add(0, overlay,
                    FullScreenTutorialDialogFragment.class.getName());
            backStackRecord.commitAllowingStateLoss();
            // The flag is set as soon as the overlay is committed, not when it is dismissed. The
            // overlay shows once even if the activity is left while it is open.
            AnalyticsHelper.putBoolean(this, OVERLAY_SHOWN_PREFERENCE_KEY, true);
        }
    }

    /**
     * Its response is handed to a worker fragment whose callback is
     * PermissionsRequestLaunchCallback.
     */
    public void refreshPaymentPermissions() {
        final ApiResponse geoLocationParameterApiResponse = new PermissionsRequestFactory(
                getApplicationContext(),
                new CacheRetriever()).build();

        LevelUpWorkerFragment.addFragmentNow(
                getSupportFragmentManager(),
                geoLocationParameterApiResponse,
                new PermissionsRequestLaunchCallback());
    }

    /**
     * Show the currently applicable payment page.
     *
     * @see #showRewardsPage()
     * @see #showPaymentPage()
     */
    public void showPageForState() {
        // mCurrentPage is -1 until a preference loads, and 0 for page 0, so both cases show the
        // payment page. Only page 1 shows the rewards page.
        if (mViewPager != null && mCurrentPage == 1) {
            showRewardsPage();
        } else {
            showPaymentPage();
        }
    }

    /**
     * Show the page of the pager which contains only the code.
     */
    public void showRewardsPage() {
        // Sets the rewards-only label and loyalty icon, then hides the tip selector with a fade.
        mScanCodeText.setText(StringResourceIds.levelup_scan_to_earn_rewards);
        mScanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                DrawableRes.levelup_ic_scan_code_loyalty, 0, 0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The tip selector is hidden because page 1 takes no tip.
        transaction.hide(getTipSelectorFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Show the page of the pager which has no payment method.
     */
    public void showNoPaymentPage() {
        // Shown when no payment method exists. It uses the rewards label with a no-payment icon
        // and its own text colors.
        mScanCodeText.setText(StringResourceIds.levelup_scan_to_earn_rewards);
        mScanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                DrawableRes.levelup_ic_scan_code_loyalty_no_payment, 0, 0);

        int scanTextColor = ContextCompat.getColor(this,
                ColorRes.levelup_activity_code_b_scan_code_text_no_payment);
        int scanTextBackgroundColor = ContextCompat.getColor(this,
                ColorRes.levelup_activity_code_b_scan_code_text_no_payment_background);

        mScanCodeText.setTextColor(scanTextColor);
        mScanCodeText.setBackgroundColor(scanTextBackgroundColor);

        // In image mode, the plain color view is made transparent and the image view's drawable is
        // replaced by the no-payment background.
        if (mBackgroundDrawable != null) {
            mBackgroundView.setBackgroundColor(Color.TRANSPARENT);
            mBackgroundImage.setImageResource(DrawableRes.levelup_activity_code_b_background_no_payment);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.hide(getTipSelectorFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setLocked(boolean lock) {
        // The lock flag is forwarded unchanged as the interactive value for every code fragment.
        setInteractive(lock);
    }

    /**
     * Show the page containing both the code and the tip selector.
     */
    public void showPaymentPage() {
        // Sets the "earn and pay" label and the pay icon, then fades the tip selector in.
        mScanCodeText.setText(StringResourceIds.levelup_scan_to_earn_rewards_and_pay);
        mScanCodeText.setCompoundDrawablesWithIntrinsicBounds(0,
                DrawableRes.levelup_ic_scan_code_pay, 0, 0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Shows the tip selector, reversing the hide done by the rewards and no-payment pages.
        transaction.show(getTipSelectorFragment());
        transaction.commitAllowingStateLoss();
    }

    public void loadPaymentPreference() {
        // This is the end of the load chain. It also runs again when a preference update fails,
        // which resets the pager to the stored preference.
        mSubscriptions.add(mPaymentPreferenceLoader
                .loadPaymentPreference()
                .subscribe(paymentPreference -> {
                    // The pager may be null when this callback arrives, and in that case nothing
                    // is done.
                    if (null == mViewPager) {
                        return;
                    }

                    // The listener is detached so that setCurrentItem below does not reach
                    // onPageSelected. That call would show the progress dialog and send the same
                    // preference back to the server.
                    mViewPager.removeOnPageChangeListener(mPageChangeListener);

                    // An existing two-page adapter is kept so its cached fragments survive. A
                    // one-page adapter from the no-payment path is replaced.
                    if (!(mViewPager.getAdapter() instanceof CachingPagerAdapter)) {
                        mViewPager.setAdapter(new CachingPagerAdapter(getSupportFragmentManager()));
                    }

                    // Page 0 is the default. Only a preference whose forceTwoTouchInStore is
                    // exactly true selects page 1, so null and false both give page 0.
                    mCurrentPage = 0;
                    if (paymentPreference != null) {
                        Boolean forceTwoTouch = paymentPreference.forceTwoTouchInStore();
                        if (forceTwoTouch != null && forceTwoTouch) {
                            mCurrentPage = 1;
                        }
                    }

                    // Moves the pager to the chosen page while no listener is attached.
                    mViewPager.setCurrentItem(mCurrentPage);

                    // The listener is added only after the current page has been set
                    mViewPager.addOnPageChangeListener(mPageChangeListener);

                    // Closes any dialog left open by a page selection, whether the update
                    // succeeded or failed and reloaded.
                    dismissProgressDialog();
                    showPageForState();
                }));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both start-over screens end this activity when cancelled. Every other result goes to the
        // superclass.
        boolean canceled = resultCode == RESULT_CANCELED;
        boolean isStartOver =
                requestCode == RequestCode.LOGGED_OUT_LANDING.code
                        || requestCode == RequestCode.NOT_PAYMENT_ELIGIBLE.code;

        // For example, backing out of the logged-out landing screen gives LOGGED_OUT_LANDING with
        // RESULT_CANCELED, so finish() is called.
        if (isStartOver && canceled) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while custom tip entry is on, so the activity stays open and the back
        // press does nothing here.
        final AbstractTipSelectorFragment fragment = getTipSelectorFragment();

        if (fragment != null && fragment.isCustomTipEnabled()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The call order matters: the view lookup needs setContentView, and the background and
        // pager setup need the views found.
        super.onCreate(savedInstanceState);
        setSecureWindow();

        setTitle(getString(StringResourceIds.levelup_title_code));
        // The layout must contain the views that findViews requires.
        setContentView(LayoutRes.levelup_activity_code_b);
        findViews();
        initBackgroundDrawable();
        configurePager();

        // The repositories are created here, before onResumeFragments starts the chain that uses
        // them.
        mAccessTokenLoader = new AccessTokenRepository(this);
        mPaymentEligibilityLoader = new PaymentEligibilityRepository(this);
        mPaymentMethodLoader = new PaymentMethodRepository(this);
        mPaymentPreferenceLoader = new PaymentPreferenceRepository(this);

        // A fresh start adds the permission fragment. A recreation restores the payment method
        // saved by onSaveInstanceState instead.
        if (savedInstanceState == null) {
            addPermissionFragment();
        } else {
            // The restored method keeps updatePaymentPreference usable before the method loads
            // again.
            mPaymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes everything added so far but leaves the container usable. The next
        // onResumeFragments can then add new subscriptions.
        mSubscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows one token refresh in the new resume cycle.
        mTokenRefreshInProgress = false;
        resetTipSelector();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // Runs after the fragments resume, so the worker and setup fragments are added to an
        // active FragmentManager each time the screen comes back.
        addUserInfoSetupFragment();
        broadcastAppInitialize();
        refreshAppConstants();
        loadAccessToken();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the payment method for restoring in onCreate.
        outState.putParcelable(PAYMENT_METHOD_KEY, mPaymentMethod);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // The adapter is null until a payment method or preference load installs one. Each item
        // must implement UserInteractionHandler.
        androidx.fragment.app.FragmentPagerAdapter pagerAdapter = (androidx.fragment.app.FragmentPagerAdapter) mViewPager.getAdapter();

        if (pagerAdapter != null) {
            // Every page's code fragment refreshes its keep-screen-on state on each touch.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((UserInteractionHandler) pagerAdapter.getItem(i)).refreshKeepScreenOn();
            }
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Clears the tip when the user leaves the screen, for example with the home button.
        resetTipSelector();
    }

    public void setInteractive(boolean interactive) {
        // The value is stored first so the adapters can apply it to fragments they create later.
        mInteractive = interactive;
        final androidx.fragment.app.FragmentPagerAdapter pagerAdapter = (androidx.fragment.app.FragmentPagerAdapter) mViewPager.getAdapter();

        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((AbstractLevelUpCodeFragment) pagerAdapter.getItem(i))
                        .onVisibilityChanged(interactive);
            }
        }
    }
    /**
     * Refresh the payment token.
     * @param retryDisabled if true, no error dialog is shown on failure
     */
    public void refreshPaymentToken(final Boolean retryDisabled) {
        // Set before the request starts. It is read by loadPaymentEligibility and cleared only in
        // onResume.
        mTokenRefreshInProgress = true;
        final ApiResponse tokenApiResponse = new PaymentTokenRequestFactory(
                this,
                new CacheRetriever()).build();

        // The callback is built with the class-name tag and the retryDisabled value, which is
        // turned into a boolean there.
        final AbstractPaymentTokenRefreshCallback callback = new PaymentTokenRefreshCallback(
                tokenApiResponse, PaymentTokenRefreshCallback.class.getName(), retryDisabled);

        LevelUpWorkerFragment.addFragmentNow(
                getSupportFragmentManager(),
                tokenApiResponse,
                callback,
                PaymentTokenContract.getContentUri(getApplicationContext()),
                null,
                null);
    }

    /**
     * Update the user's payment preference.
     *
     * @param forceTwoTouchInStore - Indicates whether or not the user should scan
     */
    public void updatePaymentPreference(final boolean forceTwoTouchInStore) {
        // Dereferences mPaymentMethod, so it needs a loaded or restored payment method. The second
        // argument is true only for the PRELOAD preference type, and the preload amount comes from
        // the method.
        final PaymentPreference paymentPreference = new PaymentPreference(
                forceTwoTouchInStore,
                mPaymentMethod.getPaymentPreferenceType() == PaymentPreferenceType.PRELOAD,
                null,
                mPaymentMethod.getPreloadValueAmount());

        // Builds the update request from the new preference. The callback dismisses the progress
        // dialog on success and reloads the stored preference on failure.
        final ApiResponse paymentPreferenceApiResponse = new PaymentPreferenceRequestFactory(
                this,
                new CacheRetriever())
                .build(paymentPreference);

        /*
         * Build a worker fragment to perform the payment preference update.
         */
        LevelUpWorkerFragment.addFragmentNow(
                getSupportFragmentManager(),
                paymentPreferenceApiResponse,
                new PaymentPreferenceRefreshCallback(paymentPreferenceApiResponse));
    }

    /**
     * Apply the indicated background/text color to the indicated page of the activity.
     *
     * @param position - index of the page we want
     */
    public void applyPageColors(int position) {
        // Used when the pager is at rest. Position 0 takes the first color set, and any other
        // position takes the second.
        mScanCodeText.setBackgroundColor(ContextCompat.getColor(this,
                        position == 0 ? ColorRes.levelup_activity_code_b_scan_code_text_background :
                                ColorRes.levelup_activity_code_b_scan_code_text_background_2));
        // In image mode the color view is made transparent so the layered image shows through.
        // Otherwise it takes the page's background color.
        mBackgroundView.setBackgroundColor(ContextCompat.getColor(this,
                mBackgroundDrawable != null ? android.R.color.transparent :
                        position == 0 ? ColorRes.levelup_activity_code_b_background : ColorRes.levelup_activity_code_b_background_2));
        mScanCodeText.setTextColor(ContextCompat.getColor(this,
                        position == 0 ? ColorRes.levelup_activity_code_b_scan_code_text :
                                ColorRes.levelup_activity_code_b_scan_code_text_2));

        if (mBackgroundDrawable != null) {
            // Layer 1 is fully hidden at position 0 and fully opaque otherwise, matching the end
            // points of blendPageColors.
            int alpha = position == 0 ? 0 : 255;
            mBackgroundDrawable.getDrawable(1).setAlpha(alpha);
        }
    }

    /**
     * Update the background color, text color, and background image alpha based on the page
     * currently being viewed.
     *
     * @param positionOffset - a value from 0 to 1 indicating the scroll distance to the next page.
     */
    public void blendPageColors(float positionOffset) {
        // ArgbEvaluator blends each channel linearly. Offset 0 gives the first color and offset 1
        // gives the second, so the colors move from page 0's set toward page 1's as the user
        // swipes.
        mScanCodeText.setBackgroundColor((Integer) mArgbEvaluator.evaluate(positionOffset,
                ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_scan_code_text_background),
                ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_scan_code_text_background_2)));
        // The same image-mode rule as applyPageColors applies: transparent when the layered
        // drawable exists.
        mBackgroundView.setBackgroundColor(mBackgroundDrawable != null ? Color.TRANSPARENT :
                (Integer) mArgbEvaluator.evaluate(positionOffset,
                        ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_background),
                        ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_background_2)));
        mScanCodeText.setTextColor((Integer) mArgbEvaluator.evaluate(positionOffset,
                ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_scan_code_text),
                ContextCompat.getColor(this, ColorRes.levelup_activity_code_b_scan_code_text_2)));

        if (mBackgroundDrawable != null) {
            // The int cast truncates. For example, offset 0.5 gives 127 (from 127.5), so the
            // second background is about half visible halfway through the swipe.
            int alpha = (int) (255 * positionOffset);
            mBackgroundDrawable.getDrawable(1).setAlpha(alpha);
        }
    }

    /**
     * Goes to the {@link NotPaymentEligibleActivity}, passing the given error along.
     */
    public void showNotEligibleScreen(com.meldelia.levelup.core.model.Error error) {
        // The target activity is resolved from a string resource through AnalyticsHelper. The
        // error may be null, as it is from onPaymentNotEligible.
        Intent intent = AnalyticsHelper.createIntent
                (this, getString(StringResourceIds.levelup_activity_not_payment_eligible));
        intent.putExtra(NotPaymentEligibleActivity.errorExtra, error);
        // Started for a result so that cancelling it finishes this activity through
        // onActivityResult.
        startActivityForResult(intent,
                RequestCode.NOT_PAYMENT_ELIGIBLE.code);
    }

    /**
     * Passes the chosen amount to the page 0 code fragment after the base selector handles it.
     */
    public static final class CustomTipSelectorFragmentImpl extends CustomTipSelectorFragment {

        @Override
        public void selectTipAmount(final int cents) {
            super.selectTipAmount(cents);

            final LevelUpCodeActivityB activity = ((LevelUpCodeActivityB)requireActivity());

            // Only the two-page adapter holds a code fragment that takes a tip. Under the one-page
            // adapter the tip reaches only the selector.
            if (activity.mViewPager.getAdapter() instanceof CachingPagerAdapter) {
                ((AbstractLevelUpCodeFragment)((CachingPagerAdapter)activity.mViewPager.getAdapter())
                        .getItem(0)).setTip(createTip(cents));
            }
        }
    }

    /**
     * The seekbar selector. It syncs its bar, tooltip and label to the given percentage, then
     * gives page 0's code fragment a percentage tip.
     */
    public static final class TipSelectorFragmentImpl extends AbstractSeekbarTipSelectorFragment {

        @Override
        public void selectTipAmount(int percent) {
            positionTooltip();
            // binarySearch needs tipValues sorted ascending and returns the matching index. For
            // example, with values 0, 10, 15, 20 and percent 15, the progress becomes 2.
            seekBar.setProgress(Arrays.binarySearch(tipValues, percent));
            selectPercentage(percent);

            final LevelUpCodeActivityB activity = ((LevelUpCodeActivityB)requireActivity());

            if (activity.mViewPager.getAdapter() instanceof CachingPagerAdapter) {
                ((AbstractLevelUpCodeFragment)
                        ((CachingPagerAdapter)activity.mViewPager.getAdapter())
                                .getItem(0)).setTip(createPercentageTip(percent));
            }
        }

        /**
         * Wraps the percentage in a PercentageTip for the code fragment.
         */
        public Tip<PercentageTip> createPercentageTip(int percent) {
            return new PercentageTip(percent);
        }
    }

    /**
     * The keypad selector. Its entered digits are rewritten to the given cent amount.
     */
    public static final class DollarTipSelectorFragmentImpl extends AbstractKeypadTipSelectorFragment {

        @Override
        public void selectTipAmount(final int cents) {
            // Clearing the buffer before appending replaces any digits typed so far. For example,
            // 250 leaves "250" and refreshes the tip text.
            mEnteredTip.setLength(0);
            mEnteredTip.append(Integer.toString(cents));
            updateTipText();

            final LevelUpCodeActivityB activity = ((LevelUpCodeActivityB)requireActivity());

            if (activity.mViewPager.getAdapter() instanceof CachingPagerAdapter) {
                ((AbstractLevelUpCodeFragment)((CachingPagerAdapter)activity.mViewPager.getAdapter())
                        .getItem(0)).setTip(createUSCentTip(cents));
            }
        }

        /**
         * Slides page 0's code fragment up by its own height when cents is 0, and back to its
         * resting position otherwise. The duration comes from an integer resource.
         */
        @Override
        public void onKeypadVisibilityChanged(int cents) {
            final androidx.fragment.app.FragmentPagerAdapter pagerAdapter =
                    (androidx.fragment.app.FragmentPagerAdapter) ((LevelUpCodeActivityB)requireActivity()).mViewPager.getAdapter();

            // Casts to FragmentPagerAdapter and calls getItem(0) without a null check, so an
            // adapter must be installed before this is called.
            final Fragment codeFragment = pagerAdapter.getItem(0);

            if (codeFragment != null) {
                final View view = codeFragment.getView();

                // The view is null before the fragment's view is created, and the animation is
                // skipped.
                if (view != null) {
                    ObjectAnimator.ofFloat(view, "translationY",
                            cents == 0 ? -view.getHeight() : 0.0F)
                            .setDuration(getResources()
                                    .getInteger(IntegerRes.levelup_short_animation_time))
                            .start();
                }
            }
        }

        /**
         * Wraps the cent amount in a USCentTip.
         */
        public Tip<USCentTip> createUSCentTip(int amount) {
            return new USCentTip(amount);
        }
    }

    /**
     * The concrete code fragment that both pager adapters create for their pages.
     */
    public static final class LevelUpCodeFragmentImpl extends AbstractLevelUpCodeFragment {
    }

    /**
     * Shows a full-screen tutorial overlay the first time the code screen is opened.
     */
    public static class FullScreenTutorialDialogFragment extends DialogFragment {
        /**
         * Builds an untitled full-screen dialog with the overlay background color. The view from
         * onCreateView becomes its content.
         */
        @Override
        public Dialog onCreateDialog(Bundle saved) {
            RelativeLayout contentView = new RelativeLayout(getActivity());
            contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            // The RelativeLayout set here is only the initial content. DialogFragment sets the
            // inflated view from onCreateView as the dialog's content.
            Dialog dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);

            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(requireActivity(),
                            ColorRes.levelup_activity_code_b_tutorial_overlay_background)));
            // The layout is set after the content so the window fills the screen instead of
            // wrapping its content.
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT);

            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            // Inflated without attaching, since the DialogFragment places it in the dialog.
            View view = inflater.inflate(LayoutRes.levelup_code_screen_overlay_tutorial,
                    container, false);
            // A tap anywhere on the overlay dismisses it.
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    }
            );

            return view;
        }
    }

    /**
     * Refreshes the payment token.
     */
    private static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /**
         * Creator for parcelable.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(PaymentTokenRefreshCallback.class);

        /**
         * When true, no error dialog is shown on failure.
         */
        public final boolean retryDisabled;

        /**
         * Treats a null retryDisabled as false, so an unknown eligibility still allows the error
         * dialog.
         */
        public PaymentTokenRefreshCallback(ApiResponse apiResponse, String tag, Boolean retryDisabled) {
            super(apiResponse, tag);
            if(retryDisabled == null) {
                this.retryDisabled = false;
            } else {
                this.retryDisabled = retryDisabled;
            }
        }

        @Override
        public boolean shouldShowErrorDialog(FragmentActivity activity,
                                                ApiResponse2 apiResponse2,
                                                final boolean recentServerValidationExceptionOccurred
        ) {
            // No error dialog is shown when retryDisabled is true, whatever the response.
            return !retryDisabled;
        }

        @Override
        public void handleFailure(final FragmentActivity activity,
                                  final ApiResponse2 apiResponse,
                                  final boolean recentServerValidationExceptionOccurred) {
            // A not-found status that carries errors goes straight to the not-eligible screen with
            // the first error and skips the base failure handling.
            if (ResponseStatus.ERROR_NOT_FOUND == apiResponse.status && apiResponse.hasErrors()) {
                ((LevelUpCodeActivityB)activity).showNotEligibleScreen(apiResponse.errors.get(0));
                return;
            }

            super.handleFailure(activity, apiResponse, recentServerValidationExceptionOccurred);
        }

        /* only used in unparcelling */
        public PaymentTokenRefreshCallback(final Parcel in) {
            // super(in) reads the base fields first, then retryDisabled is read last, in the order
            // writeToParcel writes them.
            super(in);

            // 1 means true and any other value means false, matching the 1 or 0 written below.
            retryDisabled = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The write order is request, tag, retryEnabled, then retryDisabled. The Parcel
            // constructor must read back in this same order, or the restored callback gets shifted
            // fields.
            dest.writeParcelable(request, flags);
            dest.writeString(tag);
            dest.writeInt(retryEnabled ? 1 : 0);
            dest.writeInt(retryDisabled ? 1 : 0);
        }
    }

    /**
     * Handles the preference update started by a page selection, with retries provided by the base
     * class.
     */
    private static final class PaymentPreferenceRefreshCallback
            extends
            AbstractRetryingRefreshCallback<PaymentPreference> {

        /**
         * Creator for parcelable.
         */
        public static final Parcelable.Creator<PaymentPreferenceRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(PaymentPreferenceRefreshCallback.class);

        /**
         * Constructor.
         *
         * @param request the original {@link ApiResponse} to retry.
         */
        public PaymentPreferenceRefreshCallback(final ApiResponse request) {
            // The class name serves as the callback's tag.
            super(request, PaymentPreferenceRefreshCallback.class.getName());
        }

        /**
         * A successful update only closes the dialog that onPageSelected opened.
         */
        @Override
        public void onSuccess(final FragmentActivity activity,
                final PaymentPreference result,
                final boolean recentServerValidationExceptionOccurred) {
            ((LevelUpCodeActivityB)activity).dismissProgressDialog();
        }

        /**
         * After the base failure handling, the stored preference is reloaded. That sets the pager
         * back to the saved page and closes the progress dialog.
         */
        @Override
        public void handleFailure(final FragmentActivity activity,
                final ApiResponse2 apiResponse,
                final boolean recentServerValidationExceptionOccurred) {
            super.handleFailure(activity, apiResponse, recentServerValidationExceptionOccurred);
            ((LevelUpCodeActivityB)activity).loadPaymentPreference();
        }

        /**
         * Failures never show an error dialog. The reload in handleFailure is the only visible
         * result.
         */
        @Override
        public boolean shouldShowErrorDialog(final FragmentActivity activity,
                                                final ApiResponse2 apiResponse,
                                                final boolean recentServerValidationExceptionOccurred) {
            /* We silently ignore failures */
            return false;
        }

        /**
         * Turns the response body into a PaymentPreference and stores it before returning it.
         */
        @Override
        public PaymentPreference parseBody(final Context context,
                final ApiResponse2 apiResponse)
                throws
                org.json.JSONException, LevelUpWorkerFragment.ResponseException {
            final PaymentPreference paymentPreference;
            final String body = apiResponse.body;

            // A null body is reported as a ResponseException carrying the response, and nothing is
            // stored.
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(apiResponse, null);
            } else {
                // Parsing may throw JSONException, which is declared on this method.
                paymentPreference = new PaymentPreferenceJsonFactory().from(body);

                // The parsed preference goes to PaymentPreferenceContract's content URI as
                // ContentValues.
                AnalyticsHelper.insert(
                        context,
                        PaymentPreferenceContract.getContentUri(context),
                        PaymentPreferenceContract.toContentValues(paymentPreference),
                        "");

                return paymentPreference;
            }
        }

        /* only used in unparcelling */
        public PaymentPreferenceRefreshCallback(final Parcel in) {
            // Only the base fields are parceled, since this class has no state of its own.
            super(in);
        }
    }

    /**
     * A simple pager adapter that represents 2 pages of the pager as fragments that can be
     * reused via {@link FragmentManager}.
     */
    class CachingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Weak references let the FragmentManager own the fragments. A cleared reference just
         * causes getItem to build a new one.
         */
        public SparseArray<WeakReference<Fragment>> fragmentCache =
                new SparseArray<WeakReference<Fragment>>();

        /**
         * Standard constructor.
         *
         * @param fm Fragment manager.
         */
        public CachingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached fragment for the position, or builds a new code fragment when none is
         * cached or it has been collected.
         */
        @Override
        public Fragment getItem(final int position) {
            // Both pages get a LevelUpCodeFragmentImpl. The tip selectors always address position
            // 0.
            if (fragmentCache.get(position) == null
                    || fragmentCache.get(position).get() == null) {
                LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
                // A new fragment starts with the activity's current interactive state, matching
                // the state setInteractive sent to the others.
                fragment.onVisibilityChanged(mInteractive);
            }

            // Reads back from the cache, which now holds the reference put just above for a new
            // fragment.
            return fragmentCache.get(position).get();
        }

        /**
         * Keeps the fragment the pager shows, which after a recreation is the restored one rather
         * than one that getItem made.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The base adapter may return a fragment that the FragmentManager restored instead of
            // calling getItem. Caching it here makes getItem(i) return the fragment that is on
            // screen.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        /**
         * The count is always 2: page 0 for payment with a tip and page 1 for rewards only.
         */
        @Override
        public int getCount() {
            // return number of fragments in the list
            return 2;
        }
    }

    /**
     * A simple pager adapter that makes the fragment for the first page of the ViewPager once.
     */
    class FragmentOnlyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * The code fragment the pager shows, once made or restored.
         */
        public Fragment shown;

        /**
         * Standard constructor.
         *
         * @param fm Fragment manager.
         */
        public FragmentOnlyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the single code fragment once and returns the same instance on later calls,
         * whatever the position.
         */
        @Override
        public Fragment getItem(final int position) {
           if (shown != null) {
               return shown;
           }
           LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
           // Like the caching adapter, the new fragment starts with the current interactive state.
           fragment.onVisibilityChanged(mInteractive);
           shown = fragment;
           return fragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Replaces shown with the fragment the base adapter attaches, which after a recreation
            // is the restored one.
            shown = (Fragment) super.instantiateItem(container, position);
            return shown;
        }

        @Override
        public int getCount() {
            // Only one page exists, so there is no swiping between pages.
            return 1;
        }
    }


    /**
     * Updates the page colors for the code screen whenever the user swipes left or right.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * With two pages, position is 0 during a swipe, and the offset runs from 0 at page 0 to
         * just under 1 near page 1.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // At offset 0 the pager is at rest on position, so fixed colors are applied instead of
            // blended ones.
            if (positionOffset == 0.0f) {
                // If the positionOffset is equal to 0, then no page swipe is being performed
                // by the user. Therefore, we disable the color interpolator.
                applyPageColors(position);
            } else {
                // Any nonzero offset blends between page 0's and page 1's colors.
                blendPageColors(positionOffset);
            }
        }

        /**
         * Fires only for user-driven changes, because loadPaymentPreference detaches this listener
         * while it sets the page.
         */
        @Override
        public void onPageSelected(int position) {
            // The dialog stays up until the update succeeds or its failure triggers a reload.
            showProgressDialog();

            // Update the current page and the payment preference.
            mCurrentPage = position;
            // Selecting page 1 saves forceTwoTouchInStore as true, and page 0 saves it as false.
            // loadPaymentPreference uses this same mapping when choosing the start page.
            updatePaymentPreference(position == 1);
            // Updates the label, icon and tip selector for the new mCurrentPage.
            showPageForState();
        }

        /**
         * Scroll state changes need no handling, since colors come from onPageScrolled.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

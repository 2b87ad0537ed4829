/*
 * Runs the payment-code screen: onCreate marks the window secure and, on first creation only, adds
 * a view-less location-permission fragment. Each onResumeFragments sends an app-initialize
 * broadcast, queues an app-constants request and starts a loader that counts stored OAuth tokens.
 * A zero count opens the logged-out landing screen; otherwise a second loader runs
 * TokenRefreshStarter, which queues the payment-token refresh, possibly a user refresh, and a
 * permissions request. onPause destroys both loaders, so the chain starts again on every resume.
 * The nested tip selectors look up the code fragment by its class-name tag and hand it the
 * selected tip.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.loader.callback.EligibilityCallbacks;
import app.client.sdk.ui.listener.AppLockListener;
import app.ui.fragment.UserInteractionHandler;
import app.levelup.repository.LocationRepository;
import app.provider.OAuthContract;
import app.provider.AppConstantsContract;
import app.provider.PaymentTokenContract;
import app.provider.UserUris;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.tracking.CrashReportingKt;
import app.util.IdGenerator;
import app.sdk.lib.ui.util.RequestCode;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractGenericTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;

import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.ResponseStatus;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import network.upload.request.factory.PermissionsRequestFactory;
import network.upload.request.factory.UserRequestBuilder;

import java.util.Arrays;

/**
 * Shows the payment code and the tip selector, after checking that the user is logged in and
 * eligible to pay.
 */
public class LevelUpCodeActivity extends AbstractSecureLevelUpActivity {
    /**
     * Loader ids come from IdGenerator and are static, so every instance of this activity uses the
     * same two ids for restartLoader and destroyLoader.
     */
    public static final int loggedOutLoaderId = IdGenerator.nextId();
    public static final int paymentTokenLoaderId = IdGenerator.nextId();

    /**
     * @return the tip selector fragment.
     */
    public final AbstractGenericTipSelectorFragment getTipSelectorFragment() {
        // Looks the fragment up by TipSelectorFragmentImpl's class name, so only a fragment added
        // under that tag is returned; returns null when none is attached, which is why every
        // caller checks for null.
        return (AbstractGenericTipSelectorFragment) getSupportFragmentManager().findFragmentByTag(
                TipSelectorFragmentImpl.class.getName());
    }

    public final void refreshUser() {
        // Builds the user request; NoErrorUserRefreshCallback keeps a failed refresh from showing
        // an error dialog on this screen.
        final ApiResponse request =
                new UserRequestBuilder(getApplicationContext(), new CacheRetriever()).build();

        final UserRefreshCallback callback =
                new NoErrorUserRefreshCallback(request, UserRefreshCallback.class.getName());

        // Runs the request through a worker fragment, passing the user content URI along with the
        // callback.
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), request, callback,
                UserUris.getContentUri(getApplicationContext()), null, null);
    }

    public final void launchPermissionsRequest() {
        // The permissions request uses the worker overload without a content URI;
        // PermissionsRequestLaunchCallback handles the outcome.
        final ApiResponse request =
                new PermissionsRequestFactory(getApplicationContext(), new CacheRetriever()).build();

        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), request,
                new PermissionsRequestLaunchCallback());
    }

    /**
     * Starts the check for a stored access token.
     */
    public void startLoggedOutCheck() {
        final Bundle args = null;
        // restartLoader discards any loader already running under this id and starts a fresh
        // query, so each call checks the current tokens rather than reusing an earlier result.
        LoaderManager.getInstance(this).restartLoader(loggedOutLoaderId, args, new LoggedOutCheckLoaderCallbacks());
    }

    /**
     * {@inheritDoc}
     * <p>
     * Finishes this activity if the not-payment-eligible or the logged-out landing screen was
     * cancelled.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both launched screens finish this activity only when cancelled; any other result keeps
        // it open, and the next onResumeFragments runs the logged-out check again.
        if (requestCode == RequestCode.NOT_PAYMENT_ELIGIBLE.code) {
            if (Activity.RESULT_CANCELED == resultCode) {
                finish();
            }
        } else if (requestCode == RequestCode.LOGGED_OUT_LANDING.code) {
            if (Activity.RESULT_CANCELED == resultCode) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();
        // While custom tip entry is enabled, back presses are swallowed and the activity stays
        // open.
        if (tipSelectorFragment != null && tipSelectorFragment.isCustomTipEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent screenshots and display of this screen on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(LayoutRes.levelup_activity_code);

        setTitle(getString(StringResourceIds.levelup_title_code));

        // Only on first creation; after recreation the fragment manager restores the permission
        // fragment itself, so adding it again would create a second copy.
        if (savedInstanceState == null) {

            // Ask the user for the location permissions, if needed.
            final SystemPermissionFragment fragment = new SystemPermissionFragment();
            final Bundle arguments = new Bundle();
            // The location permission collection is converted to a String array together with the
            // rationale text shown to the user.
            fragment.putArguments(arguments,
                    (String[]) LocationRepository.LOCATION_PERMISSIONS.toArray(new String[0]),
                    getText(StringResourceIds.levelup_system_permission_rationale_geo_location));

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final String tag = SystemPermissionFragment.class.getName();
            // Add the fragment without a container view and commit.
            final FragmentTransaction record = (FragmentTransaction) transaction;
            // Container id 0 adds the fragment without attaching it to any view, under its class
            // name as tag.
            record.add(0, fragment, tag);
            record.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying both loaders stops load results from arriving while paused; onResumeFragments
        // recreates the first one, and that in turn recreates the payment token loader.
        LoaderManager.getInstance(this).destroyLoader(loggedOutLoaderId);
        LoaderManager.getInstance(this).destroyLoader(paymentTokenLoaderId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset the tip selection when the activity resumes.
        final AbstractGenericTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();
        if (tipSelectorFragment != null) {
            // Any tip chosen before the pause is cleared, so a resumed code starts with no tip.
            tipSelectorFragment.selectNoTip();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The crash-reporting user-info fragment is added only when crash reporting has been
        // initialized, again without a container view.
        if (CrashReportingKt.isInitialized()) {
          final FragmentTransaction transaction =
              getSupportFragmentManager().beginTransaction();
          final CrashlyticsUserInfoSetupFragment fragment = new CrashlyticsUserInfoSetupFragment();
          final String tag = CrashlyticsUserInfoSetupFragment.class.getName();
          // Add the fragment without a container view and commit.
          final FragmentTransaction record = (FragmentTransaction) transaction;
          record.add(0, fragment, tag);
          record.commit();
        }

        // Notify this app's receivers that the app is initializing.
        final Intent intent = new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        // Setting the package restricts the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // The app-constants request carries the API key and the app version code, cast to int.
        final ApiResponse appConstantsRequest =
                new AppConstantsRequestFactory(this, new CacheRetriever()).build(
                        RequestUtils.getApiKey(this),
                        (int)AnalyticsHelper.getVersionCode(this));

        final AppConstantsRefreshCallback appConstantsCallback = new AppConstantsRefreshCallback(
                appConstantsRequest, AppConstantsRefreshCallback.class.getName());

        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), appConstantsRequest,
                appConstantsCallback, AppConstantsContract.getContentUri(getApplicationContext()),
                null, null);

        // The logged-out check starts last, after the app-constants request has been queued.
        startLoggedOutCheck();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The code fragment, found by its tag, is treated as a UserInteractionHandler so each
        // touch refreshes its keep-screen-on state; nothing happens if the fragment is not
        // attached.
        final UserInteractionHandler interactionCallback = (UserInteractionHandler)
            getSupportFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());
        if (interactionCallback != null)
            interactionCallback.refreshKeepScreenOn();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Clears the tip when the user leaves the screen, for example by pressing Home, matching
        // the reset done in onResume.
        if (getTipSelectorFragment() != null) {
            getTipSelectorFragment().selectNoTip();
        }
    }

    @Override
    public void setBusyState(final boolean busy, final boolean gone) {
        // The requested state is ignored; the busy state is always cleared.
        super.setBusyState(false, false);
    }

    @Override
    public void setLocked(final boolean locked) {
        // The lock state goes to the code fragment as a visibility change; when no code fragment
        // is attached, the call does nothing.
        final AppLockListener visibilityCallback = (AppLockListener)
            getSupportFragmentManager().findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());
        if (visibilityCallback != null)
            visibilityCallback.onVisibilityChanged(locked);
    }

    /**
     * Shows the {@link NotPaymentEligibleActivity}.
     *
     * @param error the error that will be shown in the activity.
     */
    public final void startNotPaymentEligibleActivity(final Error error) {
        // The target activity is resolved from an action-string resource; error may be null, as
        // when TokenRefreshStarter reports ineligibility. The result comes back through
        // onActivityResult.
        final Intent intent = AnalyticsHelper.getActionIntent(this,
                getString(StringResourceIds.levelup_activity_not_payment_eligible));
        intent.putExtra(NotPaymentEligibleActivity.errorExtra, error);
        startActivityForResult(intent, RequestCode.NOT_PAYMENT_ELIGIBLE.code);
    }

    /**
     * Code fragment implementation used by this activity.
     */
    public static final class LevelUpCodeFragmentImpl extends AbstractLevelUpCodeFragment {
    }

    /**
     * Implementation for this level of extension.<br>
     */
    @Deprecated
    public static final class TipSelectorFragmentImpl extends AbstractSeekbarTipSelectorFragment {

        /**
         * Sets the seek bar, selects the percentage, then passes a PercentageTip to the code
         * fragment found by tag.
         */
        @Override
        public void selectTipAmount(final int amount) {
            positionTooltip();
            // binarySearch needs tipValues sorted ascending and containing the amount for the
            // result to be its position; for example values {0, 10, 15, 20} and amount 15 give
            // progress 2.
            seekBar.setProgress(Arrays.binarySearch(tipValues, amount));
            selectPercentage(amount);

            ((AbstractLevelUpCodeFragment) requireFragmentManager().findFragmentByTag(
                    LevelUpCodeFragmentImpl.class.getName())).setTip(toPercentageTip(amount));
        }

        public Tip<PercentageTip> toPercentageTip(final int percentage) {
            // Wraps the raw percentage, so 15 becomes a 15 percent tip.
            return new PercentageTip(percentage);
        }

    }

    /**
     * Implementation for this level of extension.
     */
    public static final class CustomTipSelectorFragmentImpl extends CustomTipSelectorFragment {

        @Override
        public void selectTipAmount(final int amount) {
            // The superclass updates the selector first, then the tip built by createTip is handed
            // to the code fragment.
            super.selectTipAmount(amount);
            ((AbstractLevelUpCodeFragment) requireFragmentManager().findFragmentByTag(
                    LevelUpCodeFragmentImpl.class.getName())).setTip(createTip(amount));
        }

    }

    /**
     * Keypad tip selector that creates US cent tips.
     */
    @Deprecated
    public static final class DollarTipSelectorFragmentImpl
            extends AbstractKeypadTipSelectorFragment {

        @Override
        public void selectTipAmount(final int amount) {
            // Replaces whatever digits were typed with the given amount, so 250 displays as "250"
            // and is sent as a 250-cent tip.
            mEnteredTip.setLength(0);
            mEnteredTip.append(Integer.toString(amount));
            updateTipText();

            ((AbstractLevelUpCodeFragment) requireFragmentManager().findFragmentByTag(
                    LevelUpCodeFragmentImpl.class.getName())).setTip(toUsCentTip(amount));
        }

        public Tip<USCentTip> toUsCentTip(final int cents) {
            return new USCentTip(cents);
        }

        @Override
        public void onKeypadVisibilityChanged(final int dy) {
            // The code fragment's view slides by its own height: with dy equal to 0 a 400-pixel
            // view moves to translationY -400, and any other dy returns it to 0.
            final Fragment fragment =
                    requireFragmentManager()
                            .findFragmentByTag(LevelUpCodeFragmentImpl.class.getName());

            if (fragment != null) {
                final View view = fragment.getView();
                if (null != view) {
                    // The animation length comes from the short-animation integer resource.
                    ObjectAnimator
                            .ofFloat(view, "translationY", dy == 0 ? -view.getHeight() : 0.0F)
                            .setDuration(
                                    getResources().getInteger(IntegerRes.levelup_short_animation_time))
                            .start();
                }
            }
        }

    }

    /**
     * User refresh callback that never shows an error dialog.
     */
    public static final class NoErrorUserRefreshCallback extends UserRefreshCallback {

        /**
         * The creator lets the worker rebuild this callback from a parcel, for example after the
         * activity is recreated.
         */
        public static final Parcelable.Creator<NoErrorUserRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(NoErrorUserRefreshCallback.class);

        public NoErrorUserRefreshCallback(final ApiResponse request, final String tag) {
            super(request, tag);
        }

        public NoErrorUserRefreshCallback(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public boolean shouldShowErrorDialog(final FragmentActivity activity,
                final ApiResponse2 apiResponse, final boolean contentFilled) {
            // Returns false for every response, so failed user refreshes stay silent.
            return false;
        }
    }

    /**
     * Callback for the payment token refresh.
     */
    public static final class PaymentTokenRefreshCallback
            extends AbstractPaymentTokenRefreshCallback {

        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(PaymentTokenRefreshCallback.class);

        /**
         * Taken from the onResume flag of the eligibility result; a null Boolean is stored as
         * false.
         */
        public final boolean forceRefresh;

        public PaymentTokenRefreshCallback(final ApiResponse request, final String tag,
                final Boolean forceRefresh) {
            super(request, tag);

            if (null == forceRefresh) {
                this.forceRefresh = false;
            } else {
                this.forceRefresh = forceRefresh;
            }
        }

        @Override
        public boolean shouldShowErrorDialog(final FragmentActivity activity,
                final ApiResponse2 apiResponse, final boolean contentFilled) {
            return false;
        }

        @Override
        public void handleFailure(final FragmentActivity activity,
                final ApiResponse2 apiResponse, final boolean contentFilled) {
            // A not-found status that carries errors sends the user to the not-payment-eligible
            // screen with the first error; every other failure goes to the superclass.
            if (ResponseStatus.ERROR_NOT_FOUND == apiResponse.status && apiResponse.hasErrors()) {
                showNotPaymentEligible((LevelUpCodeActivity) activity, apiResponse.errors
                        .get(0));
            } else {
                super.handleFailure(activity, apiResponse, contentFilled);
            }
        }

        /**
         * Left empty, so finishing the refresh runs no extra step here.
         */
        @Override
        public void onFinish(final FragmentActivity activity) {
        }

        public PaymentTokenRefreshCallback(final Parcel parcel) {
            super(parcel);
            // forceRefresh is read after super(parcel), so the superclass must consume exactly the
            // request, tag and retry flag that writeToParcel writes before it.
            forceRefresh = 1 == parcel.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Field order here must match the read order: request, tag, retryEnabled as 1 or 0,
            // then forceRefresh as 1 or 0.
            dest.writeParcelable(request, flags);
            dest.writeString(tag);
            dest.writeInt(retryEnabled ? 1 : 0);
            dest.writeInt(forceRefresh ? 1 : 0);
        }
    }

    /**
     * Handles showing the {@link NotPaymentEligibleActivity}.
     *
     * @param activity the activity that will show the eligibility page
     * @param error the error to send to the eligibility activity
     */
    public static void showNotPaymentEligible(final LevelUpCodeActivity activity,
            final Error error) {
        // Static entry point so callbacks holding only a FragmentActivity can open the eligibility
        // screen after casting it to this activity.
        activity.startNotPaymentEligibleActivity(error);
    }

    /**
     * Handles launching the system permissions request.
     *
     * @param activity the activity from which the permission request is launched
     */
    public static void requestPermissions(final LevelUpCodeActivity activity) {
        // Static helper used by TokenRefreshStarter to queue the permissions request.
        activity.launchPermissionsRequest();
    }

    /**
     * Handles refreshing the user.
     *
     * @param activity the activity from which the user-refresh is launched
     */
    public static void refreshUserFor(final LevelUpCodeActivity activity) {
        // Static helper used by TokenRefreshStarter to queue the user refresh.
        activity.refreshUser();
    }

    /**
     * Starts the payment token refresh once the eligibility check has a result.
     */
    private final class TokenRefreshStarter extends EligibilityCallbacks {
        public TokenRefreshStarter() {
            // The outer activity is handed to EligibilityCallbacks.
            super(LevelUpCodeActivity.this);
        }

        @Override
        public boolean isEligible() {
            // Reports eligible only while the activity is not finishing.
            return !isFinishing();
        }

        @Override
        public void onIneligible() {
            // No error object is available here, so the eligibility screen is opened with null.
            showNotPaymentEligible(LevelUpCodeActivity.this, null);
        }

        @Override
        public void onEligibilityResult(final Boolean onResume,
            final ApiResponse request) {

            final String tag = PaymentTokenRefreshCallback.class.getName();

            // The onResume flag becomes the callback's forceRefresh value, and the payment-token
            // content URI is passed with the request.
            final PaymentTokenRefreshCallback callback =
                    new PaymentTokenRefreshCallback(request, tag, onResume);

            final Uri paymentTokenUri =
                PaymentTokenContract.getContentUri(getApplicationContext());

            LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), request,
                    callback, paymentTokenUri, null, null);

            // The user is also refreshed only when getState() returns 3.
            if (3 == getState()) {
                refreshUserFor(LevelUpCodeActivity.this);
            }

            // The permissions request is queued for every eligibility result, whatever the state.
            requestPermissions(LevelUpCodeActivity.this);
        }
    }

    /**
     * Loader callbacks for the logged out check functionality.
     */
    private final class LoggedOutCheckLoaderCallbacks
            implements
                LoaderManager.LoaderCallbacks {

        /**
         * The cursor is not kept anywhere, so there is nothing to release on reset.
         */
        @Override
        public void onLoaderReset(final Loader loader) {

        }

        @Override
        public void onLoadFinished(final Loader loader, final Object data) {
            final Cursor cursor = (Cursor) data;

            // Results that arrive while the activity is finishing are dropped, so no screen is
            // started from a closing activity.
            if (!isFinishing()) {
                final Object[] cursorDump = {loader.getId(), DatabaseUtils.dumpCursorToString(cursor)};

                // A null cursor leads to no action at all.
                if (cursor != null) {
                    cursor.moveToFirst();
                    // The count query returns one row, so the _count column of the first row holds
                    // the number of stored tokens.
                    final int count =
                            cursor.getInt(cursor
                                    .getColumnIndexOrThrow("_count"));

                    if (count == 0) {
                        // No access token found; show the logged-out landing screen.
                        startActivityForResult(AnalyticsHelper.getActionIntentFromRes(
                                LevelUpCodeActivity.this,
                                StringResourceIds.levelup_activity_logged_out_landing),
                                RequestCode.LOGGED_OUT_LANDING.code);
                    } else {
                        // Logged in; continue with the payment token eligibility check.
                        LoaderManager.getInstance(LevelUpCodeActivity.this).restartLoader(
                                paymentTokenLoaderId, null, new TokenRefreshStarter());
                    }
                }
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // Queries the OAuth content URI for only the _count column, with no selection or sort
            // order; onLoadFinished reads that column.
            return new CursorLoader(LevelUpCodeActivity.this.getApplicationContext(),
                    OAuthContract.getContentUri(getApplicationContext()),
                    new String[]{"_count"}, null, null, null);
        }
    }
}

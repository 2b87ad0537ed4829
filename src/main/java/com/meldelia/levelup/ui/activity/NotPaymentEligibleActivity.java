/*
 * Shows a screen explaining why payment is unavailable, filling its fragment with the error passed
 * in the starting intent. On create it hands a user refresh request to a worker fragment. Each
 * time fragments resume it restarts an eligibility loader. The loader's callback finishes the
 * activity with RESULT_OK when told the user is eligible, and its result hook starts a payment
 * token refresh. That refresh callback shows the first server error when the token answer is
 * not-found with errors, and leaves every other failure to the parent class.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.NotPaymentEligibleFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.provider.PaymentTokenContract;
import app.provider.UserUris;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import com.shared.mobile.core.request.ErrorCode;
import network.upload.request.factory.UserRequestBuilder;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.loader.callback.EligibilityCallbacks;
import app.util.IdGenerator;

/** Informs the user that payment is disabled, and provides reason why. */
public class NotPaymentEligibleActivity extends BaseActivity {

    /** (Error) The error extra. */
    @NonNull
    public static final String errorExtra = AnalyticsHelper.createKey(NotPaymentEligibleActivity.class, "error"); //$NON-NLS-1$

    /** The loader id used for this fragment. */
    public static final int loaderId = IdGenerator.generateId();

    /**
     * Ignores both arguments and forwards false for each flag, whatever lock state the caller asks
     * for.
     */
    @Override
    public void setLocked(boolean locked, boolean fromCreate) {
        super.setLocked(false, false);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_not_payment_eligible);
        setTitle(StringResourceIds.levelup_title_not_payment_eligible);

        // Looked up right after setContentView with no fragment transaction, so the layout itself
        // must supply this fragment. A null result would fail at setError.
        final NotPaymentEligibleFragment notPaymentEligibleFragment = (NotPaymentEligibleFragment) getSupportFragmentManager()
                .findFragmentById(IdRes.levelup_not_payment_eligible_fragment_container);
        // A starting intent without the error extra hands null to setError.
        notPaymentEligibleFragment.setError((com.meldelia.levelup.core.model.Error) getIntent()
                .getParcelableExtra(errorExtra));

        final Context applicationContext = getApplicationContext();
        // Builds the user request from the application context rather than the activity, so the
        // request holds no reference to this screen.
        ApiResponse request = new UserRequestBuilder(applicationContext, new CacheRetriever()).build();

        // Tags the callback with its own class name.
        final UserRefreshCallback callback = new UserRefreshCallback(request, UserRefreshCallback.class.getName());
        // Passes the request, its callback and the user content URI to a worker fragment. No
        // transaction in this activity runs the request.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request, callback, UserUris
                .getContentUri(applicationContext), null, null);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Uses restartLoader, not initLoader, so every resume discards the previous load and
        // checks eligibility again with a fresh callback.
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(loaderId, null, new EligibilityCallback());
    }

    /** Update eligibility and exit if eligible. */
    private final class EligibilityCallback extends EligibilityCallbacks {

        public EligibilityCallback() {
            super(NotPaymentEligibleActivity.this);
        }

        @Override
        public boolean isEligible() {
            // Reports true for as long as the activity is not finishing.
            return !isFinishing();
        }

        @Override
        public void onEligible() {
            // The caller receives RESULT_OK before this screen closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onEligibilityResult(final Boolean eligible, @NonNull final ApiResponse response) {
            // Builds the token refresh from the response the loader delivered. It uses
            // addFragmentNow, unlike the user refresh in onCreate, which uses addFragment.
            final PaymentTokenRefreshCallback callback =
                    new PaymentTokenRefreshCallback(response, PaymentTokenRefreshCallback.class.getName());
            LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), response, callback, PaymentTokenContract
                    .getContentUri(getApplicationContext()), null, null);
        }
    }

    /**
     * Payment token refresh callback that handles a {@link ErrorCode#ERROR_NOT_FOUND}
     * type response.
     */
    public static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /** Creates an instance from a source {@link Parcel}. */
        @NonNull
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PaymentTokenRefreshCallback.class);

        /**
         * Instantiates a new instance.
         * 
         * @param apiResponse The original {@link ApiResponse}, containing request
         *        details.
         * @param callbackTag the callback tag.
         */
        public PaymentTokenRefreshCallback(@NonNull final ApiResponse apiResponse, @Nullable final String callbackTag) {
            super(apiResponse, callbackTag);
        }

        @Override
        public void handleFailure(@NonNull final FragmentActivity context, @NonNull final ApiResponse2 response,
                final boolean resumed) {

            // Both conditions must hold. For example, an ERROR_NOT_FOUND status with errors [e1,
            // e2] shows e1, while a not-found status with no errors falls through to the parent
            // handling.
            if ((network.upload.ResponseStatus.ERROR_NOT_FOUND == response.status) && response.hasErrors()) {
                // The cast assumes the hosting activity's container holds a
                // NotPaymentEligibleFragment, which this activity's layout provides.
                final NotPaymentEligibleFragment fragment =
                        (NotPaymentEligibleFragment) context.getSupportFragmentManager().findFragmentById(
                                IdRes.levelup_not_payment_eligible_fragment_container);
                // Only the first error in the list is shown; any later ones are dropped.
                fragment.setError(response.errors.get(0));
            } else {
                super.handleFailure(context, response, resumed);
            }
        }

        /**
         * Constructor that accepts a {@link Parcel}.
         * 
         * @param in the {@link Parcel}.
         */
        public PaymentTokenRefreshCallback(@NonNull final Parcel in) {
            // Rebuilds the callback from a Parcel. The CREATOR above is made for this class, so a
            // restored callback comes back as this type.
            super(in);
        }
    }
}

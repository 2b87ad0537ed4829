/*
 * Runs the sign-up flow as one activity that swaps fragments in a single content container. Two
 * boolean resources read in onCreate set the order of screens. With pre-migrate points on, the
 * loyalty-number screen comes first, then registration or login, sign-up, payment setup and the
 * points claim. With it off, the loyalty-number screen and claim come after payment and optional
 * user info. Nested fragments and parcelable worker callbacks reach back to the host through casts
 * and its public fields, mainly preMigratePointsEnabled and loyaltyNumber. Every fragment must be
 * hosted by this activity, since replaceContent and those callbacks cast their activity to
 * RegistrationFlowActivity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;
import com.meldelia.levelup.ui.screen.subscriptions.di.SubscriptionModuleList;

import io.reactivex.subjects.PublishSubject;

import com.shared.android.app.helper.util.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.ClaimRequestFactory;
import network.upload.request.factory.CampaignRequestFactory;
import network.upload.request.factory.AppConstantsRequestFactory;
import app.provider.AppConstantsContract;
import app.provider.CampaignUris;
import app.provider.UserUris;
import app.sdk.core.ui.R;
import app.main.core.ui.activity.BaseActivity;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;
import com.meldelia.levelup.ui.screen.subscriptions.state.ErrorStates;
import app.util.IdGenerator;
import app.sdk.lib.ui.util.RequestCode;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts every step of the flow and routes between steps through replaceContent,
 * startClaimingCampaign, startAssimilationFlow and showUserInfoOrFinish, which the nested
 * fragments and callbacks call on it.
 */
@Injectable(moduleListClass = SubscriptionModuleList.class)
public class RegistrationFlowActivity extends BaseActivity implements SubscriptionsHandler {

    /**
     * Bundle key under which onSaveInstanceState stores loyaltyNumber, so the number typed on the
     * loyalty screen survives recreation.
     */
    public static final String PHONE_NUMBER_KEY =
            AnalyticsHelper.buildKey(RegistrationFlowActivity.class, "phoneNumber");
    /**
     * Taken from IdGenerator once, when the class loads; the success screen started by the
     * claiming callback returns under this code, and onActivityResult matches it.
     */
    public static final int ASSIMILATION_REQUEST_CODE = IdGenerator.nextId();
    public static final String RESULT_OK_KEY =
            AnalyticsHelper.buildKey(RegistrationFlowActivity.class, "mResultOk");

    /**
     * Returned by getSubscriptionCompleteSubject to meet the SubscriptionsHandler contract;
     * nothing in this class emits on it.
     */
    public final PublishSubject<Object> resultSubject = PublishSubject.create();
    /**
     * Returned by getSubmitButtonClickSubject for SubscriptionsHandler.
     */
    public final PublishSubject<ErrorStates> assimilationSubject = PublishSubject.create();
    /**
     * Read from resources in every onCreate and not saved; when false, showUserInfoOrFinish
     * finishes instead of showing the optional user-info screen.
     */
    public boolean optionalInfoEnabled;
    /**
     * Decides the order of the flow: true puts the loyalty screen before registration and claims
     * after payment setup; false runs the loyalty screen after the user-info step.
     */
    public boolean preMigratePointsEnabled;
    /**
     * Loyalty number typed on the assimilation screen; it is passed to sign-up and used by
     * startClaimingCampaign, which skips the claim when it is null or empty.
     */
    public String loyaltyNumber;
    /**
     * Set to true only in SignUpFragmentImpl.onSignedIn; saved with the instance state so a
     * recreated activity can restore its OK result.
     */
    public boolean registrationSucceeded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_registration_flow);

        // Both flags are read before the first fragment is chosen, because the first screen
        // depends on preMigratePointsEnabled.
        preMigratePointsEnabled = getResources()
                .getBoolean(R.bool.levelup_enable_pre_migrate_points);

        optionalInfoEnabled = getResources()
                .getBoolean(R.bool.levelup_enable_optional_info_during_registration);

        // Only a fresh start places the first fragment; on recreation the fragment manager
        // restores the fragments that were showing.
        if (savedInstanceState == null) {
            if (preMigratePointsEnabled) {
                replaceContent(this, createAssimilationFragment(),
                        AbstractAssimilationFragment.class.getName(), false);
            } else {
                replaceContent(this, createRegistrationFragment(),
                        AbstractRegistrationFragment.class.getName(), false);
            }
        } else {
            // The result code set with setResult belongs to the old activity instance, so a
            // recreated one starts without it; it is set again here from the saved flag.
            loyaltyNumber = savedInstanceState.getString(PHONE_NUMBER_KEY);
            if (savedInstanceState.getBoolean(RESULT_OK_KEY)) {
                registrationSucceeded = true;
                setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Saves the two values onCreate restores: the success flag and the loyalty number.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RESULT_OK_KEY, registrationSucceeded);
        outState.putString(PHONE_NUMBER_KEY, loyaltyNumber);
    }

    /**
     * When the Facebook link screen is showing and Facebook login is enabled, logs out of the
     * Facebook session before the normal back handling pops that screen.
     */
    @Override
    public void onBackPressed() {
        final Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(AbstractFacebookLinkFragment.class.getName());
        final boolean enableFacebookLogin = getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled);
        if (null != fragment && enableFacebookLogin) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }

        super.onBackPressed();
    }

    /**
     * Factory hooks for the first screens; startAssimilationFlow builds its fragment directly
     * instead of through createAssimilationFragment.
     */
    public AbstractRegistrationFragment createRegistrationFragment() {
        return new RegistrationFragmentImpl();
    }

    public AbstractAssimilationFragment createAssimilationFragment() {
        return new RegisterFlowAssimilationFragment();
    }

    public AbstractUserInfoFragment createUserInfoFragment() {
        return new UserInfoFragmentImpl();
    }

    /**
     * Handles the two activities this flow starts for a result and continues the flow from the
     * point each one covered.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The auto-reload preference screen counts only when it returns OK; then the flow goes to
        // the claim when pre-migrate is on, or to the user-info check when it is off.
        if (requestCode == RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code
                && resultCode == Activity.RESULT_OK) {
            if (preMigratePointsEnabled) {
                startClaimingCampaign();
            } else {
                showUserInfoOrFinish();
            }
        }

        // The assimilation success screen continues to the user-info check whatever result code it
        // returns.
        if (requestCode == ASSIMILATION_REQUEST_CODE) {
            showUserInfoOrFinish();
        }
    }

    /**
     * Entered after the user-info step. It ends the flow when the loyalty screen already ran first
     * (pre-migrate on) or when the configured campaign id is zero or negative. Otherwise it
     * refreshes the campaign and shows the loyalty screen.
     */
    public void startAssimilationFlow() {
        if (preMigratePointsEnabled
                || getResources().getInteger(R.integer.levelup_assimilation_campaign_id) <= 0) {
            finish();
            return;
        }

        // The campaign refresh runs in a worker fragment, while the loyalty screen replaces the
        // content at once; errors from the refresh appear as a retrying dialog.
        refreshAssimilationCampaign(this);
        replaceContent(this, new RegisterFlowAssimilationFragment(),
                AbstractAssimilationFragment.class.getName(), false);
    }

    /**
     * Finishes unless optional info is enabled and the stored confirmation preference is still
     * false (default false). For example, enabled and unconfirmed shows the user-info screen;
     * disabled or confirmed finishes.
     */
    public void showUserInfoOrFinish() {
        final boolean optionalInfoConfirmed =
                AnalyticsHelper.getBooleanPreference(this,
                        "com.meldelia.levelup.ui.storage.preference.optional_info_confirmed", false);

        if (!optionalInfoEnabled || optionalInfoConfirmed) {
            finish();
        } else {
            replaceContent(this, createUserInfoFragment(),
                    AbstractUserInfoFragment.class.getName(), false);
        }
    }

    /**
     * Static so the retry button of RegisterFlowAssimilationBasicDialogFragment can run it again
     * with any hosting activity. Builds the campaign request and gives it to a worker fragment
     * with the provider URI and a row filter for that campaign.
     */
    public static void refreshAssimilationCampaign(final FragmentActivity activity) {
        final int campaignId =
                activity.getResources().getInteger(R.integer.levelup_assimilation_campaign_id);

        final CampaignRequestFactory factory = new CampaignRequestFactory(
                activity, new CacheRetriever());
        final ApiResponse request = factory.createRequest(campaignId);

        final Uri uri = CampaignUris.getContentUri(activity);
        // Formats to "id = ?", and selectionArgs supplies the campaign id as the single bound
        // value.
        final String selection = String.format(Locale.US, "%s = ?", "id");
        final String[] selectionArgs = {Integer.toString(campaignId)};

        LevelUpWorkerFragment.addFragment(activity.getSupportFragmentManager(),
                request, new RegisterFlowAssimilationCampaignRefreshCallback(),
                uri, selection, selectionArgs);
    }

    @Override
    public PublishSubject<Object> getSubscriptionCompleteSubject() {
        return resultSubject;
    }

    @Override
    public PublishSubject<ErrorStates> getSubmitButtonClickSubject() {
        return assimilationSubject;
    }

    /**
     * Shows a fragment in the activity's content container. Without back stack, the stack is
     * emptied first so the new screen becomes the root and Back leaves the activity. With back
     * stack, Back returns to the previous screen. The backStackTag argument becomes the fragment's
     * tag, which findFragmentByTag lookups rely on; the back stack entry itself is unnamed.
     */
    public static void replaceContent(final FragmentActivity activity,
            final Fragment fragment, final String backStackTag,
            final boolean addToBackStack) {

        // The cast throws ClassCastException when any other activity is passed in.
        final RegistrationFlowActivity drfa = (RegistrationFlowActivity) activity;

        if (!addToBackStack) {
            // Clears the whole back stack before the new screen is shown.
            final FragmentManager fragmentManager =
                    (FragmentManager) drfa.getSupportFragmentManager();
            // Pending transactions are run first so the pop below also removes entries still
            // queued, not only those already applied.
            fragmentManager.executePendingTransactions();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        final FragmentTransaction ft =
                drfa.getSupportFragmentManager().beginTransaction();

        final FragmentTransaction record = (FragmentTransaction) ft;
        // Fragment open transition.
        record.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replace removes whatever fragment sits in the container before adding the new one under
        // the given tag.
        record.replace(R.id.levelup_activity_content, fragment, backStackTag);

        if (addToBackStack) {
            ft.addToBackStack(null);
        }

        // commit is asynchronous; the new fragment is attached when the main thread next runs
        // pending transactions.
        ft.commit();
    }

    /**
     * Registration step. Depending on the outcome reported by the base class, it pushes the
     * Facebook link, login or sign-up screen onto the back stack.
     */
    public static final class RegistrationFragmentImpl extends AbstractRegistrationFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity()
                    .setTitle(R.string.levelup_title_registration);
        }

        @Override
        public void onUserNotLinked() {
            replaceContent(requireActivity(), new FacebookLinkFragmentImpl(),
                    AbstractFacebookLinkFragment.class.getName(), true);
        }

        /**
         * The registration and email from this step go into the login fragment's arguments before
         * it is shown.
         */
        @Override
        public void onRegistrationSuccess(final String email, final Registration registration) {
            final LoginFragmentImpl loginFragment =
                    new LoginFragmentImpl();

            loginFragment.putLoginArguments(new Bundle(), registration, email);

            replaceContent(requireActivity(), loginFragment,
                    AbstractLoginFragment.class.getName(), true);
        }

        @Override
        public void onEmailOnly(final String email) {
            final SignUpFragmentImpl signUpFragment =
                    new SignUpFragmentImpl();
            final RegistrationFlowActivity activity = (RegistrationFlowActivity) getActivity();
            // The loyalty number is set only if the loyalty screen ran earlier (pre-migrate on);
            // otherwise null is passed.
            signUpFragment.setSignUpArguments(new Bundle(), email, activity.loyaltyNumber);

            replaceContent(requireActivity(), signUpFragment,
                    AbstractSignUpFragment.class.getName(), true);
        }
    }

    /**
     * Facebook link screen; onBackPressed uses its tag to decide whether to log out of Facebook.
     */
    public static final class FacebookLinkFragmentImpl extends AbstractFacebookLinkFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity()
                    .setTitle(R.string.levelup_title_link_accounts);
        }

        /**
         * Opens the forgot-password activity, resolved from an action string resource, with the
         * email passed as an extra.
         */
        @Override
        public void onLinkRequested(final FragmentActivity activity, final String email) {
            Intent intent = AnalyticsHelper.createIntent(activity,
                    activity.getString(R.string.levelup_activity_forgot_password));
            intent = intent.putExtra(ForgotPasswordActivity.emailExtraKey, email);
            startActivity(intent);
        }

        /**
         * Linking ends the whole flow with an OK result, skipping payment and user-info steps.
         */
        @Override
        public void onFacebookLinked(final FragmentActivity activity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Login step pushed after registration; success goes on the same way as the other
     * post-registration steps.
     */
    public static final class LoginFragmentImpl extends AbstractLoginFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_login);
        }

        @Override
        public void onLoginRequested(final FragmentActivity activity,
                final String email) {
            Intent intent = AnalyticsHelper.createIntent(activity,
                    activity.getString(R.string.levelup_activity_forgot_password));
            intent = intent.putExtra(ForgotPasswordActivity.emailExtraKey, email);
            startActivity(intent);
        }

        /**
         * The OK result is set first, so the flow counts as successful even if the user leaves
         * during the claim or user-info steps.
         */
        @Override
        public void onLoginSuccess(final FragmentActivity activity) {
            activity.setResult(Activity.RESULT_OK);
            final RegistrationFlowActivity rfa = (RegistrationFlowActivity) activity;

            if (rfa.preMigratePointsEnabled) {
                rfa.startClaimingCampaign();
            } else {
                rfa.showUserInfoOrFinish();
            }
        }
    }

    /**
     * Sign-up step. After sign-in it refreshes app constants and then moves on to payment type
     * selection.
     */
    public static final class SignUpFragmentImpl extends AbstractSignUpFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity()
                    .setTitle(getString(R.string.levelup_title_sign_up_format,
                            getString(R.string.app_name)));
        }

        /**
         * The success flag is set alongside the OK result so onCreate can restore the result after
         * recreation.
         */
        @Override
        public void onSignedIn(final FragmentActivity activity) {
            ((RegistrationFlowActivity) activity).registrationSucceeded = true;
            activity.setResult(Activity.RESULT_OK);

            final AppConstantsRequestFactory factory = new AppConstantsRequestFactory(getContext(), new CacheRetriever());
            // The request is built from the API key and the app version, narrowed from long to
            // int.
            final ApiResponse request = factory.build(RequestUtils.getApiKey(getContext()), (int) AnalyticsHelper.getAppVersion(getContext()));

            final RefreshAppConstantsCallback callback =
                    new RefreshAppConstantsCallback(request,
                            RefreshAppConstantsCallback.class.getName());

            // Uses addFragmentNow so the worker is attached straight away; the refreshed constants
            // are written under the AppConstantsContract URI.
            LevelUpWorkerFragment.addFragmentNow(getFragmentManager(), request, callback,
                    AppConstantsContract.getContentUri(getContext()), null, null);
        }

        /**
         * Reports the refresh through the base onError or onSuccess and then shows payment type
         * selection either way.
         */
        static class RefreshAppConstantsCallback
                extends AppConstantsRefreshCallback {

            /**
             * Parcelable creator built by the shared helper, so the callback can be rebuilt from a
             * Parcel through the Parcel constructor below.
             */
            public static final Parcelable.Creator<RefreshAppConstantsCallback> CREATOR
                    = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    RefreshAppConstantsCallback.class);

            public RefreshAppConstantsCallback(Parcel parcel) {
                super(parcel);
            }

            public RefreshAppConstantsCallback(final ApiResponse request, final String s) {
                super(request, s);
            }

            @Override
            public void onResponse(final FragmentActivity activity, final ApiResponse2 response,
                    final AppConstants appConstants, boolean isFromCache) {
                if (!response.isSuccessful()) {
                    onError(activity, response, isFromCache);
                } else {
                    onSuccess(activity, appConstants, isFromCache);
                }

                // Payment type selection becomes the new root, so Back from it leaves the activity
                // instead of returning to sign-up.
                replaceContent(activity, new SelectPaymentTypeFragmentImpl(),
                    AbstractSelectPaymentTypeFragment.class.getName(), false);
            }
        }
    }

    /**
     * Payment type screen. It wires the base class's click listener to the card buttons and adds a
     * skip row that goes straight to the claim or user-info step.
     */
    public static final class SelectPaymentTypeFragmentImpl
            extends AbstractSelectPaymentTypeFragment {
        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_select_payment_type);
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {

            final TextView headerText = (TextView) AnalyticsHelper.requireViewById(view,
                    R.id.levelup_payment_type_header);
            headerText.setText(getString(
                    R.string.levelup_payment_type_header_format,
                    getString(R.string.app_name)));

            // In multi-card mode a single add-card button is wired; otherwise separate credit and
            // debit buttons share the same listener.
            if (multiCardEnabled) {
                AnalyticsHelper.requireViewById(view, R.id.levelup_payment_add_payment_card).setOnClickListener(clickListener);
            } else {
                AnalyticsHelper.requireViewById(view, R.id.levelup_payment_type_credit_card)
                        .setOnClickListener(clickListener);
                AnalyticsHelper.requireViewById(view, R.id.levelup_payment_type_debit_card)
                        .setOnClickListener(clickListener);
            }
            AnalyticsHelper.requireViewById(view, R.id.levelup_payment_type_remove).setOnClickListener(clickListener);
            // Starts the base class's payment-method loader with the fragment's loaderId and no
            // arguments.
            LoaderManager.getInstance(this).initLoader(loaderId, null,
                    new PaymentMethodLoaderCallbacks(null));

            final ViewGroup contentView =
                    (ViewGroup) view.findViewById(R.id.levelup_fragment_content);

            // With attachToRoot true, inflate returns the container, so the search for the skip
            // view runs through the whole content view.
            final View skipView = getLayoutInflater()
                    .inflate(R.layout.levelup_select_payment_type_skip_row, contentView, true)
                    .findViewById(R.id.levelup_payment_type_skip);

            final RegistrationFlowActivity rfa = (RegistrationFlowActivity) requireActivity();

            // Skip follows the same branch as a finished payment setup, without adding a card.
            skipView.setOnClickListener(v -> {
                if (rfa.preMigratePointsEnabled) {
                    rfa.startClaimingCampaign();
                } else {
                    rfa.showUserInfoOrFinish();
                }
            });
        }

        /**
         * Card entry goes on the back stack, so Back returns to payment type selection.
         */
        @Override
        public void setUpPaymentTypes() {
            replaceContent(requireActivity(), new CreditCardAddFragmentImpl(),
                    AbstractCreditCardAddFragment.class.getName(), true);
        }
    }

    /**
     * Card entry screen. The card is created in a worker fragment, and
     * CreditCardCreateCallbackImpl decides where the flow goes next.
     */
    public static final class CreditCardAddFragmentImpl extends AbstractCreditCardAddFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_link_card);

            // Starts the card loader under the base class's LOADER_ID with no arguments.
            final CardLoaderCallbacks loaderCallbacks = new CardLoaderCallbacks(null);
            LoaderManager.getInstance(this).initLoader(AbstractCreditCardAddFragment.LOADER_ID, null,
                    loaderCallbacks);
            requireActivity().setTitle(R.string.levelup_title_link_card);
        }

        @Override
        public LevelUpWorkerFragment<CreditCard> createCardWorker(
                final ApiResponse request) {
            return LevelUpWorkerFragment.newInstance(request, new CreditCardCreateCallbackImpl());
        }

        /**
         * The dialog is shown with the add-card class name as its tag, plus the current month and
         * year.
         */
        @Override
        public void showExpirationPicker(final int month, final int year) {
            AbstractExpirationDateDialogFragment
                    .showDialog(requireFragmentManager(),
                            AbstractCreditCardAddFragment.class.getName(), month, year);
        }

        /**
         * Handles a created card. The next step depends on two payment-preference flags and then
         * on preMigratePointsEnabled.
         */
        private static final class CreditCardCreateCallbackImpl
                extends AbstractCreditCardCreateCallback {
            public static final Parcelable.Creator<CreditCardCreateCallbackImpl> CREATOR
                    = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    CreditCardCreateCallbackImpl.class);

            public CreditCardCreateCallbackImpl(final Parcel in) {
                super(in);
            }

            public CreditCardCreateCallbackImpl() {
            }

            /**
             * For example, selection on and auto-reload on starts the auto-reload activity, and
             * its OK result is handled in onActivityResult. Selection on and auto-reload off shows
             * the preference fragment. Selection off claims or shows user info.
             */
            @Override
            public void onCardCreated(final FragmentActivity activity, final CreditCard card) {

                final RegistrationFlowActivity rfa = (RegistrationFlowActivity) activity;

                if (rfa.getResources()
                        .getBoolean(R.bool.levelup_enable_payment_preference_selection)) {
                    if (rfa.getResources()
                            .getBoolean(R.bool.levelup_enable_payment_preference_selection_auto_reload)) {
                        final Intent intent = AnalyticsHelper.createIntent(activity,
                                activity.getString(R.string.levelup_activity_select_payment_preference_auto_reload));
                        // The auto-reload screen opens with the PRELOAD preference already
                        // selected.
                        SelectPaymentPreferenceAutoReloadActivity.putSelectedPaymentPreferenceType(intent, PaymentPreferenceType.PRELOAD);
                        rfa.startActivityForResult(intent,
                                RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code);
                    } else {
                        final AbstractSelectPaymentPreferenceFragment selectPaymentPreferenceFragment =
                                new SelectPaymentPreferenceFragmentImpl();

                        // Arguments are set with a null type before the fragment becomes the new
                        // root.
                        selectPaymentPreferenceFragment.setTypeArguments(new Bundle(), null);
                        replaceContent(rfa, selectPaymentPreferenceFragment,
                                AbstractSelectPaymentPreferenceFragment.class.getName(), false);
                    }
                } else if (rfa.preMigratePointsEnabled) {
                    rfa.startClaimingCampaign();
                } else {
                    // Shows the user-info screen directly, without the optional-info and
                    // confirmation checks in showUserInfoOrFinish.
                    replaceContent(rfa, rfa.createUserInfoFragment(),
                            AbstractUserInfoFragment.class.getName(), false);
                }
            }
        }
    }

    /**
     * Payment preference screen. Once saved, it follows the same branch as a created card with
     * preference selection off.
     */
    public static final class SelectPaymentPreferenceFragmentImpl
            extends AbstractSelectPaymentPreferenceFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_select_payment_preference);
        }

        @Override
        public void onPreferenceSaved() {
            final RegistrationFlowActivity rfa = (RegistrationFlowActivity) requireActivity();
            if (rfa.preMigratePointsEnabled) {
                rfa.startClaimingCampaign();
            } else {
                replaceContent(rfa, rfa.createUserInfoFragment(),
                        AbstractUserInfoFragment.class.getName(), false);
            }
        }
    }

    /**
     * Optional user-info step, with subscriptions and skipping turned on. A successful submit
     * hands control to startAssimilationFlow.
     */
    @Injectable(moduleListClass = SubscriptionModuleList.class)
    public static final class UserInfoFragmentImpl extends AbstractUserInfoFragment {

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_optional_user_info);
        }

        @Override
        public boolean isSubscriptionEnabled() {
            return true;
        }

        @Override
        public boolean isSkipAllowed() {
            return true;
        }

        @Override
        public int getLayoutId() {
            return R.layout.levelup_fragment_optional_user_info;
        }

        /**
         * The submit request runs in a worker fragment with UserSubmitCallback, so the result
         * reaches whatever activity is current.
         */
        @Override
        public LevelUpWorkerFragment<?> createWorkerFragment(final ApiResponse request) {
            return LevelUpWorkerFragment.newInstance(request, new UserSubmitCallback());
        }

        public static final class UserSubmitCallback
                extends AbstractSubmitRequestCallback<User> {

            public static final Parcelable.Creator<UserSubmitCallback> CREATOR
                    = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    UserSubmitCallback.class);

            public UserSubmitCallback() { }

            public UserSubmitCallback(Parcel in) {
                super(in);
            }

            /**
             * After the user is saved, the loyalty step either runs or is skipped, as decided in
             * startAssimilationFlow.
             */
            @Override
            public void onSuccess(final FragmentActivity activity,
                    final User response, final boolean isFromCache) {
                final RegistrationFlowActivity rfa = (RegistrationFlowActivity) activity;
                rfa.startAssimilationFlow();
            }

            /**
             * Parses the response body into a User and writes it to the user content provider
             * before returning it; a malformed body throws JSONException before anything is
             * written.
             */
            @Override
            public User parseBody(final Context context,
                    final ApiResponse2 response) throws JSONException {
                final User user = new UserJsonFactory()
                        .from(new JSONObject(response.body));

                AnalyticsHelper.insertOrUpdate(context, UserUris.getContentUri(context),
                        UserUris.toContentValues(user), "");

                return user;
            }
        }
    }

    /**
     * Loyalty-number screen. Where it goes after skip or continue depends on whether it runs
     * before registration (pre-migrate on) or after user info (off).
     */
    public static final class RegisterFlowAssimilationFragment extends AbstractAssimilationFragment {

        /**
         * Arguments are set in the constructor, so each instance carries them before it is
         * attached.
         */
        public RegisterFlowAssimilationFragment() {
            setUpArguments(new Bundle(), true);
        }

        public final RegistrationFlowActivity getActivityHost() {
            return (RegistrationFlowActivity) requireActivity();
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            requireActivity().setTitle(R.string.levelup_title_assimilation);
            setHasOptionsMenu(true);
        }

        /**
         * When it runs before registration, skipping moves on to registration; when it runs at the
         * end, skipping ends the flow.
         */
        @Override
        public void onSkipStep() {
            final RegistrationFlowActivity aba = getActivityHost();
            if (aba.preMigratePointsEnabled) {
                replaceContent(aba, aba.createRegistrationFragment(),
                        AbstractRegistrationFragment.class.getName(), false);
            } else {
                requireActivity().finish();
            }
        }

        /**
         * Checks the loyalty number, stores it on the activity, and then opens registration or
         * starts the claim.
         */
        @Override
        public void onContinueClicked() {
            final View rootView = getView();
            if (rootView != null) {
                AnalyticsHelper.hideKeyboard(rootView);
            }

            boolean isValid = true;
            final EditText loyaltyNumberView =
                    (EditText) AnalyticsHelper.requireViewById(rootView,
                            R.id.levelup_registration_loyalty);

            final String loyaltyNumber = loyaltyNumberView.getText().toString();
            // The number is stored before validation, so a blank entry overwrites any earlier
            // value; startClaimingCampaign then treats it as no number.
            getActivityHost().loyaltyNumber = loyaltyNumber;

            // An empty field shows the blank-field error, takes focus and stops the step; any
            // non-empty text passes.
            if (TextUtils.isEmpty(loyaltyNumber)) {
                loyaltyNumberView.setError(getString(R.string.levelup_global_error_field_cannot_be_blank));
                loyaltyNumberView.requestFocus();
                isValid = false;
            } else {
                loyaltyNumberView.setError(null);
            }

            // Before registration the number is only kept for sign-up and the later claim; after
            // registration the claim starts at once.
            if (isValid) {
                final RegistrationFlowActivity aba = getActivityHost();
                if (aba.preMigratePointsEnabled) {
                    replaceContent(aba, aba.createRegistrationFragment(),
                            AbstractRegistrationFragment.class.getName(), false);
                } else {
                    aba.startClaimingCampaign();
                }
            }
        }
    }

    /**
     * Claims the assimilation campaign for loyaltyNumber through a headless worker fragment. A
     * null or empty number skips the claim and goes to the user-info check.
     */
    public void startClaimingCampaign() {
        if (TextUtils.isEmpty(loyaltyNumber)) {
            showUserInfoOrFinish();
        } else {

            // If a fragment tagged with the worker class name is already attached, no new claim
            // request is added.
            final Fragment existingFragment =
                    getSupportFragmentManager().findFragmentByTag(LevelUpWorkerFragment.class.getName());
            if (null == existingFragment) {
                final ClaimRequestFactory factory = new ClaimRequestFactory(this, new CacheRetriever());
                // The claim uses the configured assimilation campaign id and the stored loyalty
                // number.
                final ApiResponse request = factory.createClaimRequest(getResources().getInteger(R.integer.levelup_assimilation_campaign_id), loyaltyNumber);

                final LevelUpWorkerFragment fragment = LevelUpWorkerFragment.newInstance(
                        request, new RegisterFlowAssimilationCampaignClaimingCallback());
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                final String tag = fragment.getClass().getName();
                final FragmentTransaction record = (FragmentTransaction) transaction;
                // Adds the worker fragment with no view container.
                record.add(0, fragment, tag);
                record.commit();
            }
        }
    }

    /**
     * Error dialog for the campaign refresh: abort finishes the activity, and retry runs
     * refreshAssimilationCampaign again.
     */
    public static final class RegisterFlowAssimilationBasicDialogFragment
            extends AbstractRetryingBasicDialogFragment {

        @Override
        public DialogInterface.OnClickListener getAbortListener() {
            return (dialog, which) -> requireActivity().finish();
        }

        @Override
        public DialogInterface.OnClickListener getRetryListener() {
            return (dialog, which) -> refreshAssimilationCampaign(requireActivity());
        }
    }

    /**
     * Handles the claim response. A claim with a value opens the success screen; a claim without
     * one goes straight to the user-info check.
     */
    public static final class RegisterFlowAssimilationCampaignClaimingCallback
            extends AbstractSubmitRequestCallback<Claim> {

        public static final Parcelable.Creator<RegisterFlowAssimilationCampaignClaimingCallback> CREATOR
                = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                RegisterFlowAssimilationCampaignClaimingCallback.class);

        public RegisterFlowAssimilationCampaignClaimingCallback() { }

        public RegisterFlowAssimilationCampaignClaimingCallback(final Parcel p) {
            super(p);
        }

        @Override
        public void onSuccess(final FragmentActivity activity, final Claim claim,
                final boolean isFromCache) {
            final MonetaryValue claimValue = claim.getValue();
            if (claimValue != null) {
                Intent intent = AnalyticsHelper.createIntent(activity,
                        activity.getString(R.string.levelup_activity_assimilation_success));

                AssimilationSuccessActivity.AssimilationSuccessIntentUtils.putCreditAmount(intent, claimValue
                        .getFormattedAmountWithCurrencySymbol(activity));
                // Started for a result under ASSIMILATION_REQUEST_CODE, so onActivityResult
                // continues the flow when that screen closes.
                activity.startActivityForResult(intent, ASSIMILATION_REQUEST_CODE);
            } else {
                ((RegistrationFlowActivity) activity).showUserInfoOrFinish();
            }
        }

        @Override
        public Claim parseBody(final Context context,
                final ApiResponse2 response) throws JSONException {
            return new ClaimJsonFactory().from(new JSONObject(response.body));
        }
    }

    /**
     * Worker callback for the campaign refresh: it shows indeterminate progress while the request
     * runs, and failures go to the retrying dialog.
     */
    public static final class RegisterFlowAssimilationCampaignRefreshCallback
            extends AbstractErrorHandlingCallback<Campaign> {

        public static final Parcelable.Creator<RegisterFlowAssimilationCampaignRefreshCallback>
                CREATOR = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                RegisterFlowAssimilationCampaignRefreshCallback.class);

        public RegisterFlowAssimilationCampaignRefreshCallback() {}

        public RegisterFlowAssimilationCampaignRefreshCallback(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public void onFinish(final FragmentActivity activity) {
            activity.setProgressBarIndeterminateVisibility(false);
        }

        /**
         * onStart shows the progress indicator and onFinish hides it, bracketing the request.
         */
        @Override
        public void onStart(final FragmentActivity activity) {
            activity.setProgressBarIndeterminate(true);
            activity.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void showErrorDialog(final FragmentActivity activity, final ApiResponse2 response, final boolean fromCache) {
            // The base class decides whether the failure warrants a dialog; if so, the title and
            // message come from the response.
            if (shouldShowErrorDialog(activity, response, fromCache)) {
                final String title = (String) AnalyticsHelper.getErrorTitle(activity,
                        response);
                final String message = (String) AnalyticsHelper.getErrorMessage(activity,
                        response);

                final RegisterFlowAssimilationBasicDialogFragment dialog = new RegisterFlowAssimilationBasicDialogFragment();
                dialog.initArguments(new Bundle(), title, message);
                dialog.show(activity.getSupportFragmentManager(),
                        RegisterFlowAssimilationBasicDialogFragment.class.getName());
            }
        }

        /**
         * Campaign parsing is delegated to CampaignRefreshCallback.parseCampaign, and its
         * JSONException is passed on.
         */
        @Override
        public Campaign parseBody(final Context context, final ApiResponse2 response) throws JSONException {
            return CampaignRefreshCallback.parseCampaign(context, response);
        }
    }
}

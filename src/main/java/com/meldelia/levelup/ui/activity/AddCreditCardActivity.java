package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;

import network.upload.ApiResponse;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.util.RequestCode;
import app.common.kit.base.util.helper.AnalyticsHelper;
/**
 * An Activity that allows the user to add a credit card.
 */
public class AddCreditCardActivity extends AbstractSecureLevelUpActivity {

    /**
     * Intent extra key for whether the save card option should be shown. Defaults to false if
     * not specified.
     */
    @NonNull
    public static final String showSaveCardOptionKey =
            AnalyticsHelper.getExtraKey(AddCreditCardActivity.class, "showSaveCardOption"); //$NON-NLS-1$

    /**
     * If requesting a card, then this specifies the Intent Extra key whereby the card should be
     * stored in the resulting Intent when finished.
     */
    @NonNull
    public static final String addCardRequestKey =
            AnalyticsHelper.getExtraKey(AddCreditCardActivity.class, "addCardRequest"); //$NON-NLS-1$

    /**
     * The credit card to store into the result when finished.
     */
    public CreditCard creditCard;

    /**
     * Where to store {@link #creditCard} when finishing if the request asks for the card.
     */
    public String resultExtraKey;

    /**
     * Only a successful return from the auto-reload payment preference screen finishes here. Its
     * data is passed on so finishWithResult can add the card to it. A cancelled or other result
     * leaves the activity open.
     */
    @Override
    public void onActivityResult(final int request, final int result, final Intent data) {
        super.onActivityResult(request, result, data);

        if (request == RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code && result
                == Activity.RESULT_OK) {
            finishWithResult(data);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_add_credit_card);
        setTitle(StringResourceIds.levelup_title_link_card);

        // The add fragment is created only on first launch, because after recreation the fragment
        // manager restores it and adding again would duplicate it. The card is not restored that
        // way, so it is read back from saved state instead.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final CreditCardAddFragmentImpl fragment = new CreditCardAddFragmentImpl();
            transaction.add(IdRes.levelup_activity_content, fragment,
                    CreditCardAddFragmentImpl.class.getName());
            transaction.commit();
        } else {
            creditCard = savedInstanceState.getParcelable(addCardRequestKey);
        }

        // This is read on every creation, since the launching Intent survives recreation. It is
        // null when the caller did not ask for the card, and then no card is put in the result.
        resultExtraKey = getIntent().getStringExtra(addCardRequestKey);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key names the card here and the String extra in the Intent, but they live in
        // different Bundles. creditCard is null until a card has been created.
        outState.putParcelable(addCardRequestKey, creditCard);
    }

    /**
     * Finish the Activity with some data after possibly setting the card if requested.
     *
     * @param incomingData the data to include; if {@link #addCardRequestKey} was set to a non-null
     *         value when starting the Activity, then the card the user created is included.
     */
    public void finishWithResult(@Nullable final Intent incomingData) {
        Intent data = incomingData;
        // The card is attached only when the caller asked for it and a card exists. An Intent is
        // created only in that case, so a null incomingData with no card gives a null result
        // Intent. The result code is always RESULT_OK.
        if (resultExtraKey != null && creditCard != null) {
            if (data == null) {
                data = new Intent();
            }

            data.putExtra(resultExtraKey, creditCard);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Locking is ignored in this Activity.
     */
    @Override
    public void setLocked(final boolean locked) {
        // Do nothing.
    }

    /**
     * A parcelable implementation of the {@link AbstractCreditCardCreateCallback}.
     */
    private static final class CreditCardCreateCallbackImpl extends
            AbstractCreditCardCreateCallback {

        /**
         * The creator associated with this implementation.
         */
        public static final Parcelable.Creator<CreditCardCreateCallbackImpl> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(CreditCardCreateCallbackImpl.class);

        /**
         * Construct a new instance.
         */
        public CreditCardCreateCallbackImpl() {
        }

        /**
         * The card is stored on the activity before branching, so every path below can return it:
         * the auto-reload result, the preference fragment, or the direct finish. The passed
         * activity must be an AddCreditCardActivity.
         */
        @Override
        public void onCardCreated(@NonNull final FragmentActivity activity,
                                  @NonNull final CreditCard card) {

            final AddCreditCardActivity addCreditCardActivity =
                    (AddCreditCardActivity)activity;
            addCreditCardActivity.creditCard = card;

            // If payment preference selection is enabled, start that flow. Otherwise, finish.
            if (activity.getResources().getBoolean(
                    BoolRes.levelup_enable_payment_preference_selection)) {
                if (activity.getResources().getBoolean(
                        BoolRes.levelup_enable_payment_preference_selection_auto_reload)) {

                    final Intent i =
                            AnalyticsHelper.createIntent(
                                    activity,
                                    activity.getString(
                                            StringResourceIds.levelup_activity_select_payment_preference_auto_reload));

                    SelectPaymentPreferenceAutoReloadActivity
                            .putSelectedPaymentPreferenceType(i, null);

                    // The result comes back to onActivityResult under this request code.
                    activity.startActivityForResult(i,
                            RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code);
                } else {
                    final SelectPaymentPreferenceFragmentImpl select =
                            new SelectPaymentPreferenceFragmentImpl();
                    // The card travels in the fragment's arguments so onCreate can recover it when
                    // there is no saved state.
                    select.addCreditCardArguments(new Bundle(), null, card);
                    final FragmentManager fm = activity.getSupportFragmentManager();

                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    ft.replace(IdRes.levelup_activity_content, select,
                            AbstractSelectPaymentPreferenceFragment.class.getName());
                    // Back returns to the card entry form instead of leaving the activity.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            } else {
                ((AddCreditCardActivity)activity).finishWithResult(new Intent());
            }
        }

        /**
         * Instantiate the card create callback from a {@link Parcel}.
         *
         * @param in the {@link Parcel}.
         */
        public CreditCardCreateCallbackImpl(@NonNull final Parcel in) {
            super(in);
        }
    }

    /**
     * The fragment used for adding credit cards.
     */
    public static final class CreditCardAddFragmentImpl extends AbstractCreditCardAddFragment {

        @NonNull
        @Override
        public LevelUpWorkerFragment<CreditCard>
        createCardWorker(@NonNull final ApiResponse response) {

            // Each worker gets its own new callback. The callback is Parcelable, so it can be kept
            // with the worker fragment.
            return LevelUpWorkerFragment.newInstance(response,
                    new CreditCardCreateCallbackImpl());
        }

        @Override
        public void showExpirationPicker(final int month, final int year) {
            AbstractExpirationDateDialogFragment.showDialog(
                    requireFragmentManager(), CreditCardAddFragmentImpl.class.getName(),
                            month, year);
        }

        @Override
        public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
            setBusy(false);

            String appName = getString(StringResourceIds.app_name);

            // Remove a leading "the " from the app name.
            if (appName.toLowerCase().startsWith("the ")) { //$NON-NLS-1$
                // Four is the length of "the ". The check ignores case, but the original
                // characters are kept, e.g. "The Coffee App" becomes "Coffee App".
                appName = appName.substring(4);
            }

            // Remove a trailing " app" from the app name.
            if (appName.toLowerCase().endsWith(" app")) { //$NON-NLS-1$
                // This removes " app" (four characters), so "Coffee App" becomes "Coffee".
                appName = appName.substring(0, appName.length() - 4);
            }

            final TextView pciText =
                    (TextView) AnalyticsHelper.findView(getView(), IdRes.levelup_cc_add_pci_text);
            pciText.setText(getString(StringResourceIds.levelup_cc_add_pci_text_format, appName));

            // Hide the first button if the layout has one.
            final Button phone = (Button)getView().findViewById(android.R.id.button1);
            // button1 is optional in the layout. button2 is used below without a null check, so
            // the layout must contain it.
            if (phone != null) {
                phone.setVisibility(View.GONE);
            }

            final Button cancel = (Button)AnalyticsHelper
                    .findView(getView(), android.R.id.button2);
            cancel.setOnClickListener(this);

            // Set CVV and zip code action listeners
            AnalyticsHelper.setEditorAction(getCvvField(),
                    new ExpirationDateRunnable(null));
            AnalyticsHelper.setEditorAction(getZipField(), new SubmitRunnable(null));

            // Set up the expiration date button
            getExpirationDateView().setOnClickListener(this);
            updateExpirationDateText();

            final Intent justAddedCardRequest = requireActivity().getIntent();
            // The option stays hidden unless the launching Intent sets the extra to true.
            final boolean showSaveCardOption =
                    justAddedCardRequest
                            .getBooleanExtra(showSaveCardOptionKey, false);

            setOneOrderOnlyVisible(showSaveCardOption);
        }
    }

    /**
     * The {@link AbstractSelectPaymentPreferenceFragment} implementation that supports adding a
     * credit card.
     */
    public static final class SelectPaymentPreferenceFragmentImpl extends
            AbstractSelectPaymentPreferenceFragment {

        /**
         * The last created {@link CreditCard} instance.
         */
        public CreditCard creditCard;

        /**
         * Add the credit card arguments that support {@link AddCreditCardActivity}.
         *
         * @param arguments Bundle to save arguments in.
         * @param type {@link PaymentPreferenceType} to prefill in the summary fragment.
         * @param card the credit card associated with this selection.
         */
        public void addCreditCardArguments(@NonNull final Bundle arguments,
                                           @Nullable final PaymentPreferenceType type,
                                           @NonNull final CreditCard card) {
            // This is the key that onCreate reads the card back from.
            arguments.putParcelable(addCardRequestKey, card);
            setTypeArguments(arguments, type);
        }

        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Saved state takes precedence over the arguments, so a restored card is not replaced
            // by the initial one. With neither source, creditCard stays null.
            if (savedInstanceState != null) {
                creditCard = savedInstanceState.getParcelable(addCardRequestKey);
            } else if (getArguments() != null) {
                creditCard = getArguments().getParcelable(addCardRequestKey);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull final Bundle outState) {
            // super is not called. The parent's summary and selected type are written here under
            // the parent's own keys. The selected type is saved by name, or null when none is
            // selected.
            outState.putParcelable(AbstractSelectPaymentPreferenceFragment.summaryStateKey,
                    paymentOptionsSummary);
            outState.putString(AbstractSelectPaymentPreferenceFragment.selectedTypeStateKey,
                    selectedPreferenceType != null ? selectedPreferenceType.name() : null);
            outState.putParcelable(addCardRequestKey, creditCard);
        }

        @Override
        public void onPreferenceSaved() {
            final FragmentActivity activity = requireActivity();

            // A fresh Intent is passed, so the card can always be attached. The card comes from
            // the activity's field, not from this fragment's copy.
            final Intent data = new Intent();
            ((AddCreditCardActivity)activity).finishWithResult(data);
        }
    }

}

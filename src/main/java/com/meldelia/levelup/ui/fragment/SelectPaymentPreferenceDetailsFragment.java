/*
 * Shows the details for one payment preference type and lets the user submit it. A caller fills
 * the arguments with putArguments before the fragment is added. onCreate then reads the summary
 * and type back, and onViewCreated picks the description and button texts for INSTANT_BILLING,
 * MONTHLY_BILLING or PRELOAD and wires the button3 click. The click hands a built request to
 * LevelUpWorkerFragment with a SubmitPaymentPreferenceWorkerCallback, whose onSuccess finds this
 * fragment again through findFragment and calls the subclass's onSubmitSuccess. That lookup uses
 * the tag SelectPaymentPreferenceDetailsFragment.class.getName(), so the fragment must be added
 * under that tag, whatever its subclass.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import androidx.fragment.app.FragmentActivity;
import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.CacheRetriever;
import network.upload.request.factory.PaymentPreferenceRequestFactory;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * The details page for payment preference type.
 */
public abstract class SelectPaymentPreferenceDetailsFragment extends AbstractContentFragment {

    /**
     * Bundle key for the Parcelable summary; both keys are derived from this class, so every
     * subclass shares them.
     */
    public static final String summaryArgKey =
            AnalyticsHelper.argKey(SelectPaymentPreferenceDetailsFragment.class, "summary");

    public static final String typeArgKey =
            AnalyticsHelper.argKey(SelectPaymentPreferenceDetailsFragment.class, "type");

    /**
     * The payment options summary being viewed.
     */
    public PaymentOptionsSummary mSummary;

    /**
     * The payment preference type being viewed.
     */
    public PaymentPreferenceType mPreferenceType;

    /**
     * Required empty public constructor.
     */
    public SelectPaymentPreferenceDetailsFragment() {
    }

    /**
     * @param args A bundle to add arguments to.
     *
     * @param type the payment preference being viewed.
     * @param summary the payment options summary being viewed.
     */
    public void putArguments(
            final Bundle args,
            final PaymentOptionsSummary summary,
            final PaymentPreferenceType type) {
        // The Bundle is attached as the fragment's arguments first and filled afterwards, so the
        // values put below land in the Bundle the fragment now holds.
        super.setArguments(args);
        args.putParcelable(summaryArgKey, summary);
        // The enum is stored by its name, and onCreate turns it back with valueOf; type must be
        // non-null here or name() throws.
        args.putString(typeArgKey, type.name());
    }

    /**
     * Restores mSummary and mPreferenceType from the arguments, so putArguments must have run
     * before the fragment is created. With no arguments, getArguments() is null and the read
     * throws, and a missing or unknown type name makes valueOf throw.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        mSummary = args.getParcelable(summaryArgKey);
        mPreferenceType = PaymentPreferenceType.valueOf(args.getString(typeArgKey));
    }

    /**
     * Inflates the details layout without attaching it; the views inside it are looked up in
     * onViewCreated.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutRes.levelup_fragment_select_payment_preference_details, container, false);
    }

    /**
     * Fills the page from mSummary and mPreferenceType, which onCreate has already set, and wires
     * the submit button.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        AnalyticsHelper.viewById(view, android.R.id.button3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Only PRELOAD sets this flag; INSTANT_BILLING and MONTHLY_BILLING both
                        // submit it as false.
                        final boolean instantBilling =
                                mPreferenceType == PaymentPreferenceType.PRELOAD;
                        final PaymentPreference paymentPreference =
                                new PaymentPreference(false, instantBilling, null, null);

                        // The request is run by a worker fragment, and its result goes to
                        // SubmitPaymentPreferenceWorkerCallback rather than to this listener; that
                        // callback finds the fragment again by tag.
                        LevelUpWorkerFragment.addFragment(requireFragmentManager(),
                                new PaymentPreferenceRequestFactory(requireContext(),
                                        new CacheRetriever()).build(paymentPreference),
                                new SubmitPaymentPreferenceWorkerCallback());
                    }
                });

        final TextView detailsTextView =
                (TextView) AnalyticsHelper.viewById(getView(), android.R.id.text1);

        // Stays null for any type outside the three handled, and TextView.setText(null) then shows
        // empty text.
        String detailsText = null;
        if (mPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            detailsText =
                    getString(StringResourceIds
                            .levelup_select_payment_preference_instant_billing_description_text);
        } else if (mPreferenceType == PaymentPreferenceType.MONTHLY_BILLING) {
            // For a billing day of 3, this is "3" followed by whatever
            // AnalyticsHelper.ordinalSuffix returns for 3.
            final String monthlyBillingDayFormatted =
                    mSummary.getMonthlyBillingDay()
                            + AnalyticsHelper.ordinalSuffix(mSummary.getMonthlyBillingDay());
            // we can expect this object to be non-null when we are in this state.
            @SuppressWarnings("ConstantConditions")
            final String maxCreditLimitAmountString =
                    mSummary.getMaxCreditLimitAmount().getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());
            // The format takes the credit limit first and the formatted billing day second.
            detailsText =
                    getString(
                            StringResourceIds
                                    .levelup_select_payment_preference_monthly_billing_description_text_format,
                            maxCreditLimitAmountString, monthlyBillingDayFormatted);

        } else if (mPreferenceType == PaymentPreferenceType.PRELOAD) {

            // we can expect this object to be non-null when we are in this state.
            @SuppressWarnings("ConstantConditions")
            final String valuePerReloadAmountString =
                    mSummary.getPreloadValueAmount().getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());

            // we can expect this object to be non-null when we are in this state.
            @SuppressWarnings("ConstantConditions")
            final String reloadThresholdAmountString =
                    mSummary.getPreloadReloadThresholdAmount()
                            .getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext());

            // Four format arguments in this order: the reload value, the reload threshold, the
            // reload value again, and the app name.
            detailsText =
                    getString(
                            StringResourceIds
                                    .levelup_select_payment_preference_preload_description_text_format,
                            valuePerReloadAmountString,
                            reloadThresholdAmountString,
                            valuePerReloadAmountString,
                            getString(StringResourceIds.app_name));

        } else {
            final Object[] unsupportedState = { mPreferenceType, mSummary };
        }

        detailsTextView.setText(detailsText);

        final TextView submitButtonTextView =
                (TextView) AnalyticsHelper.viewById(getView(), android.R.id.button3);

        // Same type dispatch as the description; an unhandled type leaves the button text null,
        // which shows as empty.
        String buttonText = null;
        if (mPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            buttonText =
                    getString(StringResourceIds
                            .levelup_select_payment_preference_instant_billing_submit_button_text);
        } else if (mPreferenceType == PaymentPreferenceType.MONTHLY_BILLING) {
            buttonText =
                    getString(StringResourceIds
                            .levelup_select_payment_preference_monthly_billing_submit_button_text);
        } else if (mPreferenceType == PaymentPreferenceType.PRELOAD) {

            // we can expect this object to be non-null when we are in this state.
            @SuppressWarnings("ConstantConditions")
            final String valuePerReloadAmountString =
                    mSummary.getPreloadValueAmount().getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext());

            // Only the PRELOAD button text carries an amount, the value per reload.
            buttonText =
                    getString(
                            StringResourceIds
                                    .levelup_select_payment_preference_preload_submit_button_text_format,
                            valuePerReloadAmountString);
        } else {
            final Object[] unsupportedState = { mPreferenceType, mSummary };
        }

        submitButtonTextView.setText(buttonText);

        // Called last, after the button listener and both texts are in place.
        setHasContent(true);
    }

    /**
     * Called when the payment preference was submitted successfully.
     */
    public abstract void onSubmitSuccess();

    /**
     * Returns the current instance of {@link SelectPaymentPreferenceDetailsFragment}, if there is
     * one.
     *
     * @param activity the current {@link FragmentActivity}.
     * @return the current instance of {@link SelectPaymentPreferenceDetailsFragment}, if there is
     *         one.
     */
    public static SelectPaymentPreferenceDetailsFragment findFragment(
            final FragmentActivity activity) {
        // Returns null when no fragment carries this tag; a fragment of another type under that
        // tag makes the cast throw ClassCastException.
        return (SelectPaymentPreferenceDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectPaymentPreferenceDetailsFragment.class.getName());
    }

    /**
     * Callback for submitting a payment preference request.
     */
    private static final class SubmitPaymentPreferenceWorkerCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        /**
         * A special {@link Parcelable.Creator} for {@link SubmitPaymentPreferenceWorkerCallback}s.
         */
        public static final Parcelable.Creator<SubmitPaymentPreferenceWorkerCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                        SubmitPaymentPreferenceWorkerCallback.class);

        /**
         * Used when the click handler starts the request.
         */
        public SubmitPaymentPreferenceWorkerCallback() {
        }

        /**
         * Parcel constructor that the CREATOR above is built for, so the callback can be restored
         * from a Parcel.
         */
        public SubmitPaymentPreferenceWorkerCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final FragmentActivity activity, final Parcelable responseData,
                final boolean isOfflineProcessed) {
            // Ignores the response data and the offline flag. It only looks up the fragment by tag
            // and tells its subclass that the submit succeeded, so it throws if the fragment is no
            // longer present.
            SelectPaymentPreferenceDetailsFragment.findFragment(activity)
                    .onSubmitSuccess();
        }
    }

}

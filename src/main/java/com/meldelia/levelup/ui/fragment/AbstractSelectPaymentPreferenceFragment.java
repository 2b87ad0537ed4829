package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import d.k.a.a.f.g.i_2;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.PaymentPreferenceRequestFactory;
import app.location.listeners.OptionClickListener;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.util.List;

/**
 * Allows the user to select a payment preference.
 */
public abstract class AbstractSelectPaymentPreferenceFragment extends AbstractContentFragment {
    /**
     * Bundle keys: the first two hold state saved across recreation, and the third holds the
     * initial selection passed in the arguments.
     */
    public static final String selectedTypeStateKey = i_2.c(AbstractSelectPaymentPreferenceFragment.class, "mSelectedPaymentPreferenceType");
    public static final String summaryStateKey = i_2.c(AbstractSelectPaymentPreferenceFragment.class, "mPaymentOptionsSummary");
    public static final String typeArgumentKey = i_2.a(AbstractSelectPaymentPreferenceFragment.class, "mSelectedPaymentPreferenceType");
    public Button firstOptionButton;
    public Button secondOptionButton;
    /** The summary of the user's current payment options. */
    public PaymentOptionsSummary paymentOptionsSummary;
    /**
     * The type of payment preference currently selected, or {@code null} until one has been
     * chosen or defaulted by {@link #populateOptions()}.
     */
    public PaymentPreferenceType selectedPreferenceType;
    /**
     * One listener is shared by both option buttons and the submit button (android.R.id.button3),
     * all wired up in onViewCreated.
     */
    public final View.OnClickListener optionClickListener = new OptionClickListener(this);

    public static PaymentOptionsSummary getPaymentOptionsSummary(final AbstractSelectPaymentPreferenceFragment fragment) {
        return fragment.paymentOptionsSummary;
    }

    public static PaymentPreferenceType getSelectedPreferenceType(final AbstractSelectPaymentPreferenceFragment fragment) {
        return fragment.selectedPreferenceType;
    }

    public static void updateViews(final AbstractSelectPaymentPreferenceFragment fragment) {
        fragment.updateViews();
    }

    public static void populateOptions(final AbstractSelectPaymentPreferenceFragment fragment) {
        fragment.populateOptions();
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static PaymentOptionsSummary setPaymentOptionsSummary(final AbstractSelectPaymentPreferenceFragment fragment,
                                                                 final PaymentOptionsSummary summary) {
        fragment.paymentOptionsSummary = summary;
        return summary;
    }

    public static PaymentPreferenceType setSelectedPreferenceType(final AbstractSelectPaymentPreferenceFragment fragment,
                                                                  final PaymentPreferenceType type) {
        fragment.selectedPreferenceType = type;
        return type;
    }

    /**
     * {@link android.os.Parcelable} for the retrieval of the payment options
     * summary.
     */
    private static final class PaymentOptionsSummaryWorkerCallback extends AbstractRetryingRefreshCallback<PaymentOptionsSummary> {
        /**
         * Each parcelable callback needs a public CREATOR, and the Parcel constructor below is
         * needed to rebuild it.
         */
        public static final Parcelable.Creator<PaymentOptionsSummaryWorkerCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PaymentOptionsSummaryWorkerCallback.class);

        /**
         * @param request The {@link ApiRequest} whose response this callback handles.
         * @param listener Unused.
         */
        public PaymentOptionsSummaryWorkerCallback(final ApiRequest request,
                                                   final OptionClickListener listener) {
            // The class name is passed to the superclass together with the request.
            super(request, PaymentOptionsSummaryWorkerCallback.class.getName());
        }

        /**
         * Reconstruct a {@link PaymentOptionsSummaryWorkerCallback} from a
         * {@link Parcel}.
         *
         * @param in The {@link Parcel} in which this object is stored.
         */
        public PaymentOptionsSummaryWorkerCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(final FragmentActivity activity,
                              final PaymentOptionsSummary result,
                              final boolean isRetried) {
            // Only a fragment attached under the class-name tag that findFragment uses receives
            // the result. The callback keeps no fragment reference and looks the fragment up again
            // on every result.
            final AbstractSelectPaymentPreferenceFragment fragment = findFragment(activity.getSupportFragmentManager());
            if (fragment == null) {
                return;
            }
            // The summary must be stored before populateOptions, which shows content only when a
            // summary is present.
            fragment.paymentOptionsSummary = result;
            if (fragment.firstOptionButton != null) {
                fragment.populateOptions();
            }
        }

        @Override
        public PaymentOptionsSummary parseBody(final Context context, final ApiResponse2 response) throws LevelUpWorkerFragment.ResponseException, org.json.JSONException {
            final String body = response.body;

            // A response with no body is reported as a response exception instead of being parsed.
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            } else {
                return new PaymentOptionsSummaryJsonFactory().from(body);
            }
        }
    }

    /**
     * {@link android.os.Parcelable} for submission of the chosen payment
     * preference.
     */
    private static final class SubmitPaymentPreferenceWorkerCallback extends AbstractSubmitRequestCallback<Parcelable> {
        public static final Parcelable.Creator<SubmitPaymentPreferenceWorkerCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(SubmitPaymentPreferenceWorkerCallback.class);

        /**
         * Construct a new instance.
         */
        public SubmitPaymentPreferenceWorkerCallback() {
        }

        /**
         * Construct a new instance.
         *
         * @param listener Unused.
         */
        public SubmitPaymentPreferenceWorkerCallback(final OptionClickListener listener) {
        }

        /**
         * Reconstruct a {@link SubmitPaymentPreferenceWorkerCallback} from a
         * {@link Parcel}.
         * 
         * @param in The {@link Parcel} in which this object is stored.
         */
        public SubmitPaymentPreferenceWorkerCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(final FragmentActivity activity,
                              final Parcelable result,
                              final boolean isRetried) {
            // Looks the fragment up by tag, as in the summary callback.
            final AbstractSelectPaymentPreferenceFragment fragment = findFragment(activity.getSupportFragmentManager());
            if (fragment != null) {
                fragment.onPreferenceSaved();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String paymentPreferenceTypeString;

        // Saved state takes precedence over arguments. The summary is restored only from saved
        // state, so a new fragment has no summary until the request started in onViewCreated
        // completes.
        if (savedInstanceState != null) {
            paymentOptionsSummary = savedInstanceState.getParcelable(summaryStateKey);
            paymentPreferenceTypeString =
                    savedInstanceState.getString(selectedTypeStateKey);
        } else {
            // On first creation the arguments must be set, for example through setTypeArguments,
            // or getArguments() is null here.
            paymentPreferenceTypeString =
                    getArguments().getString(typeArgumentKey);
        }

        // A missing name leaves the selection null, so configureOptionButton will default it to
        // the first option. valueOf throws IllegalArgumentException for a name that is not a
        // constant.
        this.selectedPreferenceType =
                (paymentPreferenceTypeString != null ? PaymentPreferenceType
                        .valueOf(paymentPreferenceTypeString) : null);
    }

    /**
     * Inflates the fragment's view.
     * 
     * @param inflater The service used to inflate the view.
     * @param container The view that is the parent of the inflated view.
     * @param savedInstanceState The bundle from which to restore state.
     * @return Returns the inflated view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutRes.levelup_fragment_select_payment_preference, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The buttons belong to the view being destroyed. updateViews and populateOptions
        // dereference them, so those must run only while a view exists.
        this.firstOptionButton = null;
        this.secondOptionButton = null;
    }

    /**
     * Save the instance state.
     * 
     * @param outState the bundle in which to put the instance state.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The selection is stored by name() so that valueOf in onCreate can read it back. A null
        // selection is stored as a null string.
        outState.putParcelable(summaryStateKey, this.paymentOptionsSummary);
        outState.putString(AbstractSelectPaymentPreferenceFragment.selectedTypeStateKey,
                (this.selectedPreferenceType != null ? this.selectedPreferenceType.name() : null));
    }

    /**
     * Called immediately after onCreateView() has returned, but before any
     * saved state has been restored in to the view.
     * 
     * @param view The View returned by onCreateView().
     * @param savedInstanceState The Fragment's previously saved state, or null
     *        if this is a new Fragment.
     */
    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        this.firstOptionButton = (Button) i_2.a(view, android.R.id.button1);
        this.firstOptionButton.setOnClickListener(this.optionClickListener);

        this.secondOptionButton = (Button) i_2.a(view, android.R.id.button2);
        this.secondOptionButton.setOnClickListener(this.optionClickListener);

        // button3 is the submit button whose label updateViews sets. It is not kept in a field.
        i_2.a(view, android.R.id.button3).setOnClickListener(this.optionClickListener);

        // The summary is requested only on first creation. After recreation it comes from saved
        // state in onCreate.
        if (null == savedInstanceState) {
            final FragmentActivity activity = requireActivity();

            final ApiRequest request =
                    new PaymentPreferenceRequestFactory(activity, new CacheRetriever()).buildGetRequest();

            LevelUpWorkerFragment.addFragment(requireFragmentManager(), request,
                    new PaymentOptionsSummaryWorkerCallback(request, null));
        }

        // This runs right away. If no summary has loaded yet, the content stays hidden until
        // onSuccess calls populateOptions again.
        populateOptions();
    }

    /**
     * Submits the selected payment preference to the LevelUp service.
     *
     * @param fragment The fragment whose fragment manager runs the request.
     * @param preference The {@link PaymentPreference} to submit.
     * @see #onPreferenceSaved()
     */
    public static void submitPreference(final AbstractSelectPaymentPreferenceFragment fragment,
                                        final PaymentPreference preference) {
        final ApiRequest request =
                new PaymentPreferenceRequestFactory(fragment.requireContext(), new CacheRetriever())
                        .build(preference);

        // The callback holds no fragment reference. On success it finds the fragment by tag and
        // calls onPreferenceSaved.
        final SubmitPaymentPreferenceWorkerCallback callback =
                new SubmitPaymentPreferenceWorkerCallback((OptionClickListener) null);

        LevelUpWorkerFragment.addFragment(fragment.requireFragmentManager(), request, callback);
    }

    /**
     * Finds an existing instance of this fragment attached to the given
     * {@code fragmentManager}.
     *
     * @param fragmentManager The {@code FragmentManager} to search.
     * @return The fragment, if any.
     */
    public static AbstractSelectPaymentPreferenceFragment findFragment(final FragmentManager fragmentManager) {
        // The tag is the abstract class's name, not the subclass's, so subclasses must be added
        // under this tag. Returns null if none is attached.
        return (AbstractSelectPaymentPreferenceFragment) fragmentManager
                .findFragmentByTag(AbstractSelectPaymentPreferenceFragment.class.getName());
    }

    /**
     * Fills the option buttons from the payment options summary, if it has been
     * loaded, and shows the content only in that case.
     */
    public final void populateOptions() {
        if (this.paymentOptionsSummary != null) {
            final List<PaymentPreferenceType> options = paymentOptionsSummary.getOptions();
            final int optionsSize = options.size();

            // At most two options are shown, and any further entries are ignored. A button with no
            // matching option keeps its previous tag and text.
            if (optionsSize > 0) {
                // Order matters: the first option configured becomes the default selection when
                // none is set.
                configureOptionButton(options.get(0), this.firstOptionButton);
            }

            if (optionsSize > 1) {
                configureOptionButton(options.get(1), this.secondOptionButton);
            }

            // This must follow configureOptionButton, because updateViews compares the button tags
            // with the selection it may have defaulted.
            updateViews();

            setContentShown(true);
        } else {
            setContentShown(false);
        }
    }

    /**
     * Called when a preference has been saved successfully.
     */
    public abstract void onPreferenceSaved();

    /**
     * Set the content in response to changes in the selected preference and the
     * payment options summary.
     */
    public final void updateViews() {
        // The button for the selected type is disabled. For example, with options [PRELOAD,
        // MONTHLY_BILLING] and PRELOAD selected, the first button is disabled and the second is
        // enabled.
        this.firstOptionButton.setEnabled(this.firstOptionButton.getTag() != this.selectedPreferenceType);
        this.secondOptionButton.setEnabled(this.secondOptionButton.getTag() != this.selectedPreferenceType);

        // getView() must be non-null here.
        final TextView textView = (TextView) i_2.a(getView(), android.R.id.text1);

        // The monthly and preload descriptions need the summary's amounts. The instant billing
        // description does not. In every other case the text is cleared.
        if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            textView.setText(StringResourceIds.levelup_select_payment_preference_instant_billing_description_text);
        } else if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.MONTHLY_BILLING
                && this.paymentOptionsSummary != null) {
            final String monthlyBillingDay =
                    this.paymentOptionsSummary.getMonthlyBillingDay()
                            + i_2.b(Integer.valueOf(this.paymentOptionsSummary
                            .getMonthlyBillingDay()));
            final String maxCreditLimitAmount = this.paymentOptionsSummary.getMaxCreditLimitAmount()
                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());
            textView.setText(getString(StringResourceIds.levelup_select_payment_preference_monthly_billing_description_text_format,
                            maxCreditLimitAmount, monthlyBillingDay));
        } else if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.PRELOAD) {
            if (this.paymentOptionsSummary != null) {
                final String preloadValueAmount = this.paymentOptionsSummary
                        .getPreloadValueAmount()
                        .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());
                final String preloadReloadThresholdAmount = this.paymentOptionsSummary
                        .getPreloadReloadThresholdAmount()
                        .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());
                // The preload amount is passed twice. The format string takes four arguments in
                // this order: value, threshold, value, app name.
                textView.setText(getString(StringResourceIds.levelup_select_payment_preference_preload_description_text_format,
                                preloadValueAmount,
                                preloadReloadThresholdAmount,
                                preloadValueAmount,
                                getString(StringResourceIds.app_name)));
            } else {
                final Object[] args = {this.selectedPreferenceType, this.paymentOptionsSummary};
                textView.setText(null);
            }
        } else {
            final Object[] args = {this.selectedPreferenceType, this.paymentOptionsSummary};
            textView.setText(null);
        }

        final TextView button3 = (TextView) i_2.a(getView(), android.R.id.button3);

        // Only the preload label needs the summary, for its amount. If the type is unknown or the
        // summary is missing, the label is cleared.
        if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.INSTANT_BILLING) {
            button3.setText(StringResourceIds.levelup_select_payment_preference_instant_billing_submit_button_text);
        } else if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.MONTHLY_BILLING) {
            button3.setText(StringResourceIds.levelup_select_payment_preference_monthly_billing_submit_button_text);
        } else if (AbstractSelectPaymentPreferenceFragment.this.selectedPreferenceType == PaymentPreferenceType.PRELOAD
                && this.paymentOptionsSummary != null) {
            final String preloadValueAmount = this.paymentOptionsSummary
                    .getPreloadValueAmount()
                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());
            button3.setText(getString(StringResourceIds.levelup_select_payment_preference_preload_submit_button_text_format,
                            preloadValueAmount));
        } else {
            final Object[] args = {this.selectedPreferenceType, this.paymentOptionsSummary};
            button3.setText(null);
        }
    }

    /**
     * @param type The payment preference type to configure for.
     * @param button The button in which to place the option.
     */
    public final void configureOptionButton(final PaymentPreferenceType type, final Button button) {
        final String title;

        // Switching on a null type throws NullPointerException, so the options list must not
        // contain null.
        switch (type) {
            case INSTANT_BILLING: {
                title = getString(StringResourceIds.levelup_select_payment_preference_instant_billing_option_text);
                break;
            }
            case MONTHLY_BILLING: {
                title = getString(StringResourceIds.levelup_select_payment_preference_monthly_billing_option_text);
                break;
            }
            case PRELOAD: {
                title = getString(StringResourceIds.levelup_select_payment_preference_preload_option_text);
                break;
            }

            default: {
                title = null;
                final Object[] args = {type};
                break;
            }
        }

        button.setTag(type);
        button.setText(title);
        // INVISIBLE, not GONE, keeps the layout space of an unrecognised option. Such a type is
        // still tagged and can still become the default selection.
        button.setVisibility(title != null ? View.VISIBLE : View.INVISIBLE);

        // An explicit or restored selection is kept. Only an empty one takes this option.
        if (null == this.selectedPreferenceType) {
            this.selectedPreferenceType = type;
        }
    }

    /**
     * @param arguments The {@link android.os.Bundle} in which to place the
     *        currently-selected preference type.
     * @param defaultPreference The {@link PaymentPreferenceType} to select by default.
     * @see #getArguments()
     */
    public void setTypeArguments(final Bundle arguments, final PaymentPreferenceType defaultPreference) {
        super.setArguments(arguments);
        // A null default stores a null string, which onCreate turns into no selection.
        arguments.putString(typeArgumentKey, defaultPreference != null ? defaultPreference.name() : null);
    }
}

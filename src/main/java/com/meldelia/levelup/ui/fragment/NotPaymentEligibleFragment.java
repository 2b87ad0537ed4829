package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.Error;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.client.sdk.core.data.errors.IneligibilityCode;

/**
 * Content fragment that displays payment eligibility errors.
 */
public class NotPaymentEligibleFragment extends Fragment {

    /** Argument key for the error to display. */
    public static final String ARG_ERROR = AnalyticsHelper.argumentKey(NotPaymentEligibleFragment.class, "mError");

    /** State key for the current {@link Error}. */
    public static final String STATE_ERROR = AnalyticsHelper.stateKey(NotPaymentEligibleFragment.class, "mError");

    /**
     * The error to bind to this fragment's view.
     */
    public Error error;

    /**
     * Binds this fragment's error to the views.
     *
     * @param view the view to bind to.
     */
    public final void bindError(final View view) {
        // With no error, the views are left untouched; setError binds again later.
        if (null != error) {
            // hide or show the button depending on whether it's needed
            final Button button = (Button) AnalyticsHelper.findView(view, android.R.id.button1);

            // show the button only for delinquent bundle or missing credit card errors.
            final String code = error.getCode();
            if (null != code) {
                // This comparison is exact and case-sensitive, while the description lookup below
                // ignores case.
                if (code.equals(IneligibilityCode.DELINQUENT_BUNDLE.code)
                        || code.equals((IneligibilityCode.NO_CREDIT_CARD.code))) {
                    // should be showing the button
                    button.setVisibility(View.VISIBLE);
                } else {
                    // should be hiding the button.
                    button.setVisibility(View.GONE);
                }
            } else {
                // A missing code always hides the button.
                button.setVisibility(View.GONE);
            }

            // With certain ineligibility codes, override the description from the server.
            IneligibilityCode ineligibilityCode = null;
            if (error.getCode() != null) {
                final String errorCode = error.getCode();
                // The first constant whose code matches, ignoring case, is used.
                for (final IneligibilityCode candidate : IneligibilityCode.values()) {
                    if (errorCode.equalsIgnoreCase(candidate.code)) {
                        ineligibilityCode = candidate;
                        break;
                    }
                }
            }

            final int descriptionStringId;

            if (ineligibilityCode != null) {
                // The cases depend on the declaration order of IneligibilityCode; reordering its
                // constants changes which text is shown. Ordinal 0 and any ordinal past 4 get no
                // override.
                switch (ineligibilityCode.ordinal()) {
                    case 1:
                        descriptionStringId = StringResourceIds.levelup_not_payment_eligible_description_override_debit_card_only;
                        break;
                    case 2:
                        descriptionStringId = StringResourceIds.levelup_not_payment_eligible_description_override_delinquent_bundle;
                        break;
                    case 3:
                        descriptionStringId = StringResourceIds.levelup_not_payment_eligible_description_override_excessive_chargebacks;
                        break;
                    case 4:
                        descriptionStringId = StringResourceIds.levelup_not_payment_eligible_description_override_no_card;
                        break;
                    default:
                        descriptionStringId = 0;
                }
            } else {
                descriptionStringId = 0;
            }

            // Zero means no override, so getString is never called with it.
            final String description = descriptionStringId != 0 ? getString(descriptionStringId) : "";

            final TextView textView = (TextView) AnalyticsHelper.findView(view, android.R.id.text1);
            // If there is neither an override nor a server message, the text view keeps its
            // previous text.
            if (!TextUtils.isEmpty(description)) {
                // If the override string is available, use it.
                textView.setText(descriptionStringId);
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                // Otherwise, use the server response.
                textView.setText(error.getMessage());
            }
        }
    }

    /**
     * Bind the error to the fragment.
     *
     * @param errorParam The {@link Error} to display to the user.
     */
    public void setError(final Error errorParam) {
        error = errorParam;

        // getView is null until onCreateView has run; in that case onCreateView binds the stored
        // error.
        final View view = getView();

        if (view != null) {
            // we've already been created.
            bindError(view);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so an error set later with setError
        // survives recreation.
        if (null != savedInstanceState) {
            error = savedInstanceState.getParcelable(STATE_ERROR);
        } else if (null != getArguments()) {
            error = getArguments().getParcelable(ARG_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflaterParam,
                             final ViewGroup containerParam,
                             final Bundle savedInstanceState) {
        final View view = inflaterParam.inflate(LayoutRes.levelup_fragment_not_payment_eligible, containerParam, false);
        // Bound here, before onViewCreated attaches the click listener and the button text.
        bindError(view);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable(STATE_ERROR, error);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View viewParam,
                              final Bundle savedInstanceState) {
        {
            final View button = AnalyticsHelper.findView(viewParam, android.R.id.button1);
            button.setOnClickListener(new PaymentTypeClickListener());
        }
        {
            final Button button = (Button) AnalyticsHelper.findView(getView(), android.R.id.button1);
            // Only the text is set here; bindError decides whether the button is visible.
            button.setText(StringResourceIds.levelup_not_payment_eligible_button_text);
        }
    }


    /**
     * The user wishes to change payment types.
     */
    private final class PaymentTypeClickListener implements View.OnClickListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(final View view) {
            // Opens the payment type selection screen; no result is expected back.
            final Intent listPaymentTypesIntent = AnalyticsHelper.createIntent(requireContext(), StringResourceIds.levelup_activity_select_payment_type);
            startActivity(listPaymentTypesIntent);
        }
    }
}

package com.meldelia.levelup.ui.fragment.tip;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.MonetaryValue;

import common.util.AnalyticsHelper;
import app.resources.strings.ColorRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StyleRes;

/**
 * A dialog fragment that lets users enter input and passes them off to a
 * listener or target fragment.
 */
public class DollarTipDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * {@code Parcelable} extra key for the initial {@link MonetaryValue} the
     * fragment will be initialized to show.
     */
    public static final String EXTRA_INITIAL_VALUE =
            AnalyticsHelper.getExtraKey(DollarTipDialogFragment.class, "initialValue"); // NON_NLS

    /**
     * Bundle key under which the typed digits survive recreation.
     */
    public static final String STATE_ENTERED_TIP =
            AnalyticsHelper.getStateKey(DollarTipDialogFragment.class, "enteredTip"); // NON_NLS

    /**
     * The text field that shows the currently-entered amount.
     */
    public EditText amountText;

    /**
     * The digits currently entered into the keypad. This value is interpreted as
     * number of US Cents when converting it to other forms (amount, etc).
     *
     * The string is empty if no keys have been pressed.
     */
    public final StringBuilder enteredDigits = new StringBuilder();

    /**
     * Create an instance of the dialog fragment. Passed in target fragment
     * should accept an amount that represents US Cents. Use {@link #newInstance(Activity, MonetaryValue)} to use as an
     * Activity.
     *
     * @param target the OnTipSelectedListener to deliver the selected tip to
     * @param initialValue the initial value to show in this dialog.
     * @return the fragment instance.
     */
    public static DollarTipDialogFragment newInstance(final Fragment target,
            final MonetaryValue initialValue) {

        // Checked here so a bad target fails at creation time rather than when the tip is
        // confirmed.
        if (!(target instanceof OnTipSelectedListener)) {
            throw new IllegalArgumentException("IxleTraDialogTipFragment's target fragment "
                    + "must implement OnTipSelectedListener"); // NON_NLS
        }

        final DollarTipDialogFragment frag = new DollarTipDialogFragment();

        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_INITIAL_VALUE, initialValue);

        frag.setArguments(args);
        frag.setTargetFragment(target, 0);

        return frag;
    }

    /**
     * @return the {@link MonetaryValue} corresponding to the number in
     *         {@link #enteredDigits}, or a zero value if there are
     *         no entered digits.
     */
    public final MonetaryValue getEnteredAmount() {
        final MonetaryValue result;

        if (enteredDigits.length() > 0) {
            // Parsed as an int and then widened; e.g. "0150" gives 150 cents. Digits outside the
            // int range, such as those from a large initial value or saved state, throw
            // NumberFormatException.
            final long enteredValue = Integer.valueOf(enteredDigits.toString());

            result = new MonetaryValue(enteredValue);
        } else {
            result = new MonetaryValue(0);
        }

        return result;
    }

    /**
     * Delete the last digit entered into the {@link #enteredDigits}.
     */
    public final void deleteLastDigit() {
        if (enteredDigits.length() > 0) {
            // Removes exactly one trailing character.
            enteredDigits.delete(enteredDigits.length() - 1, enteredDigits.length());

            updateDisplay();
        }
    }

    /**
     * Update the display with the most up to date input.
     */
    public final void updateDisplay() {
        final MonetaryValue displayValue = getEnteredAmount();

        amountText.setText(displayValue.getFormattedAmountWithCurrencySymbol(requireContext()));

        final int textColor;
        // Zero uses the neutral color; any positive amount uses the positive color.
        if (displayValue.getAmount() > 0) {
            textColor = ColorRes.levelup_keypad_tip_selector_text_positive;
        } else {
            textColor = ColorRes.levelup_keypad_tip_selector_text_neutral;
        }
        amountText.setTextColor(ContextCompat.getColor(requireActivity(), textColor));
    }

    /**
     * Interface for target fragment or hosting Activity to implement in order to
     * receive tipping information.
     */
    public interface OnTipSelectedListener {
        /**
         * Called when a tip has been selected and is ready to be handled by the
         * caller.
         *
         * @param selectedTipUSCents the US Cents value the user selected.
         */
        public void onTipSelected(MonetaryValue selectedTipUSCents);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        if (id == android.R.id.button1) {
            final Fragment target = getTargetFragment();
            final FragmentActivity lActivity = getActivity();
            // The target fragment takes precedence over the activity. If neither listens, the
            // amount is dropped but the dialog still closes.
            if (target != null && target instanceof OnTipSelectedListener) {
                ((OnTipSelectedListener) target).onTipSelected(getEnteredAmount());
            } else if (lActivity != null && lActivity instanceof OnTipSelectedListener) {
                ((OnTipSelectedListener) lActivity).onTipSelected(getEnteredAmount());
            }
            this.dismiss();
        } else if (id == IdRes.levelup_keypad_key_backspace) {
            deleteLastDigit();
        } else {
            if (v.getTag() != null) {
                // The tag is a digit string from "0" to "9". It is parsed and appended as its
                // decimal form.
                enteredDigits.append(Integer.valueOf(v.getTag().toString()));

                // The digit is appended first and rolled back if the total exceeds the maximum, so
                // the stored digits never pass the cap through key presses.
                if (getEnteredAmount().getAmount()
                        > getResources().getInteger(IntegerRes.levelup_tip_us_cents_maximum_value)) {
                    deleteLastDigit();
                } else {
                    updateDisplay();
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Arguments seed the digits first; saved state, if present, overrides them below.
        if (args != null && args.getParcelable(EXTRA_INITIAL_VALUE) != null) {
            final MonetaryValue initialValue =
                    (MonetaryValue) args.getParcelable(EXTRA_INITIAL_VALUE);

            // Cleared before appending so the digits are replaced rather than concatenated.
            enteredDigits.delete(0, enteredDigits.length());
            enteredDigits.append(Long.toString(initialValue.getAmount()));
        }

        if (savedInstanceState != null) {
            enteredDigits.delete(0, enteredDigits.length());
            // Restored digits win over the initial value after recreation.
            enteredDigits.append(savedInstanceState.getCharSequence(STATE_ENTERED_TIP));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_keypad_tip_selector, container,
                false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog =
                new Dialog(getActivity(), getTheme());

        // Applies the slide animation to this dialog's window before it is shown.
        dialog.getWindow().getAttributes().windowAnimations =
                StyleRes.levelup_slide_up_down_animation;
        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The builder is saved directly as a CharSequence.
        outState.putCharSequence(STATE_ENTERED_TIP, enteredDigits);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        AnalyticsHelper.findView(view, IdRes.levelup_keypad_container)
                .setVisibility(View.VISIBLE);

        amountText = (EditText) AnalyticsHelper.findView(view, android.R.id.text1);

        final View textButton = AnalyticsHelper.findView(view, android.R.id.button1);
        textButton.setOnClickListener(this);

        // Digit keys are located by their tags "0" to "9"; each must exist in the layout, or the
        // call to setOnClickListener fails.
        for (int i = 0; i < 10; i++) {
            final Button button = view.findViewWithTag(Integer.toString(i));
            button.setOnClickListener(this);
        }

        AnalyticsHelper.findView(view, IdRes.levelup_keypad_key_backspace).setOnClickListener(this);

        // Shows the digits prepared in onCreate as soon as the view exists.
        updateDisplay();
    }

    /**
     * Create an instance of the dialog fragment. Passed in target fragment
     * should accept an amount that represents US Cents. Use {@link #newInstance(Fragment, MonetaryValue)} to use as an
     * target fragment.
     *
     * @param activity the OnTipSelectedListener to deliver the selected tip to
     * @param initialValue the initial value to show in this dialog.
     * @return the fragment instance.
     */
    public static DollarTipDialogFragment newInstance(final Activity activity,
            final MonetaryValue initialValue) {

        // No target fragment is set, so onClick delivers the tip to the activity.
        if (!(activity instanceof OnTipSelectedListener)) {
            throw new IllegalArgumentException("IxleTraDialogTipFragment's target fragment "
                    + "must implement OnTipSelectedListener"); // NON_NLS
        }

        final DollarTipDialogFragment frag = new DollarTipDialogFragment();

        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_INITIAL_VALUE, initialValue);

        frag.setArguments(args);

        return frag;
    }
}

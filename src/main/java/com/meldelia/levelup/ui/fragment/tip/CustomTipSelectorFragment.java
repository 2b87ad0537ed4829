package com.meldelia.levelup.ui.fragment.tip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;

import app.resources.strings.ArrayRes;
import app.resources.strings.BoolRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import common.util.AnalyticsHelper;
import java.util.regex.Pattern;

/**
 * A tip selector fragment that offers preset tip values and a custom tip amount input.
 */
public class CustomTipSelectorFragment extends AbstractGenericTipSelectorFragment {

    /**
     * Matches any single non-digit character, so replacing all matches keeps only the digits.
     */
    public static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]"); // NON_NLS

    public EditText customEditText;

    public RadioButton customRadioButton;

    public RadioButton noTipRadioButton;

    /**
     * Container for the layout where the radio buttons are.
     */
    public RadioGroup radioGroup;

    /**
     * The values displayed in the buttons.
     */
    public int[] tipValues;

    public boolean percentTipping;

    public static MonetaryValue parseAmountFor(final CustomTipSelectorFragment pThis, final CharSequence source) {
        return pThis.parseAmount(source);
    }

    /**
     * Show the preset tips and hide the entry box.
     */
    public final void showPresetTips() {
        customEditText.setVisibility(View.GONE);
        customRadioButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectTipAmount(final int amount) {
        // If a value appears twice, the last matching index wins.
        int index = -1;
        for (int i = 0; i < tipValues.length; i++) {
            if (tipValues[i] == amount) {
                index = i;
            }
        }
        // A preset is checked only when the amount matches one and the custom field is hidden. The
        // index maps to a child because presets are added to the group first, in tipValues order.
        if (index > -1 && customEditText.getVisibility() != View.VISIBLE) {
            RadioButton lRadioButton = (RadioButton) radioGroup.getChildAt(index);
            lRadioButton.setChecked(true);
            showPresetTips();
        }
    }

    /**
     * Create a radio button based on the given layout. This is used for both the preset buttons as well as the custom
     * button.
     *
     * @param layoutId the layout to inflate.
     * @return the created radio button.
     */
    public final RadioButton createRadioButton(final int layoutId) {
        return (RadioButton) LayoutInflater.from(getContext()).inflate(layoutId, radioGroup, false);
    }

    /**
     * Return the {@link Tip} that should be used for the given amount, based on whether percent
     * tipping is enabled and whether the custom amount field is visible.
     *
     * @param amount the amount to use.
     * @return the newly constructed tip.
     */
    public Tip<?> createTip(final int amount) {
        final Tip<?> result;
        // A typed custom amount is always in cents, even when percent tipping is on.
        final boolean custom = customEditText.getVisibility() == View.VISIBLE;

        if (percentTipping && !custom) {
            result = new PercentageTip(amount);
        } else {
            result = new USCentTip(amount);
        }
        return result;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_custom_tip_selector, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        percentTipping = getResources().getBoolean(BoolRes.levelup_is_percent_tipping_enabled);
        radioGroup = (RadioGroup) view.findViewById(IdRes.radio_group);
        if (percentTipping) {
            tipValues = getResources().getIntArray(ArrayRes.levelup_tip_percentages);
        } else {
            tipValues = getResources().getIntArray(ArrayRes.levelup_tip_dollars);
        }
        for (int entry : tipValues) {
            final RadioButton radioButton = createRadioButton(LayoutRes.levelup_tip_radio_button);
            radioButton.setOnClickListener(new AmountClickListener(entry));

            // A zero entry gets the left-edge background.
            if (entry == 0) {
                radioButton.setBackground(AppCompatResources.getDrawable(requireActivity(), DrawableRes.levelup_tip_radio_button_selector_left));
            } else {
                radioButton.setBackground(AppCompatResources.getDrawable(requireActivity(), DrawableRes.levelup_tip_radio_button_selector));
            }

            if (percentTipping) {
                radioButton.setText(getString(StringResourceIds.levelup_tip_selector_tip_percent_format, entry));
            } else {
                MonetaryValue value = new MonetaryValue(entry);

                // Whole-dollar cent values use the cent-stripped format, e.g. 500 gives the
                // stripped form and 250 the full form with cents.
                radioButton.setText(value.getAmount() % 100 == 0
                        ? value.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())
                        : value.getFormattedAmountWithCurrencySymbol(requireContext()));
            }
            radioGroup.addView(radioButton);
        }

        final RadioButton customButton = createRadioButton(LayoutRes.levelup_tip_radio_button_custom);

        customButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                final int defaultCustomValue =
                        CustomTipSelectorFragment.this.getResources().getInteger(
                                IntegerRes.levelup_tip_custom_default_value);
                selectTipAmount(defaultCustomValue);

                // Swaps the custom button for the entry field, which sits right after it in the
                // group.
                customRadioButton.setVisibility(View.GONE);
                customEditText.setVisibility(View.VISIBLE);
                AnalyticsHelper.showKeyboard(customEditText);
                // Set after the field is visible, so the text watchers see the default value.
                customEditText.setText(String.valueOf(defaultCustomValue));
            }
        });

        radioGroup.addView(customButton);

        final EditText editText =
                (EditText) LayoutInflater.from(getContext()).inflate(LayoutRes.levelup_tip_edit_text, radioGroup,
                        false);

        editText.setVisibility(View.GONE);
        // A tap moves the cursor to the end of the current text.
        editText.setOnClickListener(view1 -> editText.setSelection(editText.getText().length()));
        editText.setOnEditorActionListener((view1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // parseAmount yields a long cent value, which is narrowed to int here.
                selectTipAmount((int) parseAmountFor(
                        CustomTipSelectorFragment.this, getTrimmedText(editText)).getAmount());
                AnalyticsHelper.hideKeyboard(editText);
                return true;
            }
            return false;
        });

        // text watchers for the custom amount input
        editText.addTextChangedListener(new app.main.base.ui.text.InputTextWatcher());

        editText.addTextChangedListener(new app.main.base.ui.fragment.tip.CustomTipTextWatcher(this, editText));

        // clear the input box when it loses focus
        editText.setOnFocusChangeListener((view12, hasFocus) -> {
            if (!hasFocus) {
                // Clearing the text also fires the text watchers.
                editText.getText().clear();
                AnalyticsHelper.hideKeyboard(editText);
            }
        });

        radioGroup.addView(editText);

        // Relies on the add order above: presets first, then the custom button, then the entry
        // field last, with no other children in the group.
        this.noTipRadioButton = (RadioButton) radioGroup.getChildAt(0);
        this.customRadioButton =
                (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 2);
        this.customEditText = (EditText) radioGroup.getChildAt(radioGroup.getChildCount() - 1);

        final String defaultCustomLabel =
                getString(StringResourceIds.levelup_tip_selector_custom_no_tip);

        // An empty label keeps the first preset's own text.
        if (defaultCustomLabel.length() > 0) {
            noTipRadioButton.setText(defaultCustomLabel);
        }

        // setChecked does not fire the click listener, so no amount is selected at this point.
        noTipRadioButton.setChecked(true);
    }

    @Override
    public void selectNoTip() {
        // The button is checked and the field hidden before selecting 0, so selectTipAmount's
        // visibility check lets the preset be matched.
        noTipRadioButton.setChecked(true);
        showPresetTips();
        selectTipAmount(0);
    }

    public static void resetCustomTip(final CustomTipSelectorFragment pThis) {
        pThis.showPresetTips();
    }

    /**
     * This method converts an arbitrary {@link CharSequence} of numbers which we assume represents
     * US Cents to a {@link MonetaryValue}.
     *
     * @param s the {@link CharSequence} to transform into a {@link MonetaryValue}.
     * @return the {@link MonetaryValue} object.
     */
    public final MonetaryValue parseAmount(final CharSequence s) {
        // Empty input, or input with no digits, gives a zero amount.
        Long amount = 0L;

        if (s.length() > 0) {
            // Strip everything that is not a digit.
            final String stripped = NON_DIGIT_PATTERN.matcher(s).replaceAll(""); // NON_NLS

            if (stripped.length() > 0) {
                // E.g. "$1.50" is stripped to "150", giving 150 cents. More digits than a long
                // holds make Long.valueOf throw NumberFormatException.
                amount = Long.valueOf(stripped);
            }
        }

        return new MonetaryValue(amount);
    }

    public static String getTrimmedText(final TextView textView) {
        return textView.getText().toString().trim();
    }

    private class AmountClickListener implements View.OnClickListener {

        public final int amount;

        /**
         * Create a new amount based on the given tip value.
         *
         * @param amount the tip value to use.
         */
        public AmountClickListener(final int amount) {
            this.amount = amount;
        }

        @Override
        public void onClick(final View pView) {
            // The field is hidden first, because selectTipAmount only checks a preset while the
            // custom field is not visible.
            resetCustomTip(CustomTipSelectorFragment.this);
            selectTipAmount(amount);
        }
    }
}

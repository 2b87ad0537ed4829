/*
 * Lets the user type a tip in cents on an on-screen keypad and reports the amount through
 * selectTipAmount. The typed digits live in the mEnteredTip buffer, which is saved in
 * onSaveInstanceState and restored in onCreate. Key presses append or delete digits, capped by an
 * integer resource, and each change reformats the tip field and its color. Tapping the tip field
 * shows the keypad and resets the tip to zero, while the confirm button hides it and commits the
 * typed value; both transitions call onKeypadVisibilityChanged. View references are set in
 * onViewCreated and cleared in onDestroyView, so most methods that touch them check for null
 * first.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import androidx.core.content.ContextCompat;

import common.util.AnalyticsHelper;
import app.resources.strings.ColorRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Fragment that allows a user to select a tip amount by typing on a keypad.
 */
public abstract class AbstractKeypadTipSelectorFragment extends
        AbstractGenericTipSelectorFragment {

    /**
     * Bundle key under which the digit buffer is saved and restored, built by
     * AnalyticsHelper.createKey from this class and the field name.
     */
    public static final String ENTERED_TIP_KEY = AnalyticsHelper
            .createKey(AbstractKeypadTipSelectorFragment.class, "mEnteredTip");

    /**
     * Raw digits typed so far, in cents, with no formatting; an empty buffer counts as 0. After
     * selectTipAmount(0) it holds "0", so typing 5 gives "05", which parses as 5.
     */
    public final StringBuilder mEnteredTip = new StringBuilder();

    /**
     * The tip display field; null while no view exists.
     */
    @Nullable
    public EditText mTipInput;

    /**
     * Confirm button; tapping it hides the keypad and commits the amount.
     */
    @Nullable
    public View mConfirmButton;

    /**
     * Holds the digit and backspace keys; its visibility is the keypad state that show, hide,
     * color and isCustomTipEnabled all test.
     */
    @Nullable
    public View mKeypadContainer;

    /**
     * One instance serves all ten digit keys and backspace; backspace is recognised by ID, digits
     * by their tag.
     */
    private final class KeypadKeyListener implements OnClickListener {

        @Override
        public void onClick(@NonNull final View view) {

            if (view.getId() == IdRes.levelup_keypad_key_backspace) {
                deleteLastDigit();
            } else {
                // Views without a tag are ignored, so appendDigit never calls toString on a null
                // tag.
                if (view.getTag() != null) {
                    appendDigit(view);
                }
            }
        }

    }

    /**
     * Shared by the tip field (text1) and the confirm button (button1); any other ID falls through
     * and does nothing.
     */
    private final class KeypadToggleListener implements OnClickListener {

        @Override
        public void onClick(@NonNull final View view) {
            switch (view.getId()) {
                case android.R.id.button1:
                    hideKeypad();
                    break;
                case android.R.id.text1:
                    showKeypad();
                    break;
                default:
                    // Do nothing.
                    break;
            }
        }
    }

    /**
     * @return the value the user entered.
     */
    public final int getEnteredTipValue() {

        // The length check keeps an empty buffer away from Integer.valueOf, which would reject it.
        int tipValue = 0;
        if (mEnteredTip.length() > 0) {
            // Leading zeros are accepted, so "007" yields 7.
            tipValue = Integer.valueOf(mEnteredTip.toString());
        }
        return tipValue;
    }

    /**
     * Hide the keypad, and notify the subclass.
     */
    public final void hideKeypad() {

        // Acts only on a real transition, so a second hide, or a hide before the views exist,
        // changes nothing and does not notify twice.
        if ((null != mKeypadContainer)
                && (View.GONE != mKeypadContainer.getVisibility())) {
            mKeypadContainer.setVisibility(View.GONE);
            // Commits the typed amount, and selectTipAmount rewrites the buffer in normal form, so
            // "05" becomes "5"; because the container is already GONE, a zero tip is shown in the
            // neutral color.
            selectTipAmount(getEnteredTipValue());
            onKeypadVisibilityChanged(View.GONE);
        }
    }

    /**
     * Delete the last digit on the keypad.
     */
    public final void deleteLastDigit() {
        if (mEnteredTip.length() > 0) {
            // Removes only the final character: "125" becomes "12", and "5" becomes empty, which
            // reads as 0.
            mEnteredTip.delete(mEnteredTip.length() - 1, mEnteredTip.length());
            updateTipText();
        }
    }

    /**
     * Update the text in the tip box to reflect the currently-set value.
     */
    public final void updateTipText() {
        // Skipped when there is no view; the buffer still keeps the digits.
        if (null != mTipInput) {
            final int enteredTip = getEnteredTipValue();
            // The cents value is wrapped in a MonetaryValue and formatted through the keypad
            // format string.
            mTipInput.setText(AnalyticsHelper.getFormattedString(requireContext(),
                    StringResourceIds.levelup_keypad_tip_selector_tip_format,
                    new MonetaryValue[]{new MonetaryValue(enteredTip)}));

            // The neutral color is used only for a zero tip while the keypad is hidden; any
            // positive tip, or zero while typing, gets the positive color.
            int colorResId = ColorRes.levelup_keypad_tip_selector_text_neutral;

            if (enteredTip > 0) {
                colorResId = ColorRes.levelup_keypad_tip_selector_text_positive;
            } else {
                if ((null != mKeypadContainer)
                        && (mKeypadContainer.getVisibility() == View.VISIBLE)) {
                    colorResId = ColorRes.levelup_keypad_tip_selector_text_positive;
                }
            }

            mTipInput.setTextColor(ContextCompat.getColor(requireActivity(), colorResId));
        }
    }

    /**
     * Append a digit to the keypad, deleting the last one if it causes a larger than max selectable
     * tip.
     *
     * @param view the view which has the digit to append as its tag.
     */
    private void appendDigit(@NonNull final View view) {

        // The tag is parsed as an int before appending; digit keys carry tags "0" to "9", as
        // onViewCreated looks them up.
        mEnteredTip.append(Integer.valueOf(view.getTag().toString()));

        final Resources res = getResources();
        // The cap, in cents, is read from the integer resource on every key press.
        final int maxTip = res
                .getInteger(IntegerRes.levelup_tip_us_cents_maximum_value);
        // A digit that pushes the value past the cap is taken back off; with a cap of 10000 and
        // buffer "1000", typing 5 gives 10005, so the buffer returns to "1000".
        if (maxTip < getEnteredTipValue()) {
            deleteLastDigit();
        } else {
            // Only the accepted branch refreshes here, because deleteLastDigit already refreshes
            // the text itself.
            updateTipText();
        }
    }

    /**
     * Show the keypad, and notify the subclass.
     */
    private void showKeypad() {

        // Does nothing when the keypad is already visible or no view exists.
        if ((null != mKeypadContainer)
                && (View.VISIBLE != mKeypadContainer.getVisibility())) {
            // Visibility is set first so that updateTipText, reached through selectTipAmount, sees
            // the keypad as visible and colors the zero amount positive.
            mKeypadContainer.setVisibility(View.VISIBLE);

            // Opening the keypad starts a fresh entry from 0 instead of editing the previous
            // amount.
            selectTipAmount(0);

            onKeypadVisibilityChanged(View.VISIBLE);
        }
    }

    @Override
    public boolean isCustomTipEnabled() {
        // With the keypad open, this commits the typed amount by hiding it and returns true; with
        // the keypad hidden or no view it returns false.
        if ((null != mKeypadContainer)
                && (View.VISIBLE == mKeypadContainer.getVisibility())) {
            hideKeypad();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void selectTipAmount(final int amount) {
        // The buffer is replaced, not appended to, so after this call the digits match the amount
        // exactly; 0 becomes the single digit "0".
        mEnteredTip.setLength(0);
        mEnteredTip.append(Integer.toString(amount));
        updateTipText();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the restored buffer is normalized and shown once mTipInput
        // exists.
        selectTipAmount(getEnteredTipValue());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Appends the saved digits to the buffer, which is empty in a newly created instance.
        if (null != savedInstanceState) {
            mEnteredTip.append(savedInstanceState.getCharSequence(ENTERED_TIP_KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // The layout must contain every view onViewCreated looks up: the content group with a
        // LayoutTransition, text1, button1, the keypad container, backspace and ten buttons tagged
        // "0" to "9".
        return inflater.inflate(LayoutRes.levelup_fragment_keypad_tip_selector,
                container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Dropping the view references keeps destroyed views from being held, and the null checks
        // elsewhere depend on it.
        mConfirmButton = null;
        mKeypadContainer = null;
        mTipInput = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Saves the raw digit buffer under the key that onCreate reads back.
        outState.putCharSequence(ENTERED_TIP_KEY, mEnteredTip);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        final ViewGroup content = (ViewGroup) AnalyticsHelper.findView(view,
                IdRes.levelup_fragment_content);
        // The content group must define a LayoutTransition; zeroing the change delays makes
        // neighbouring views move at once when the keypad shows or hides.
        final LayoutTransition lt = content.getLayoutTransition();
        lt.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        mTipInput = (EditText) AnalyticsHelper.findView(view, android.R.id.text1);
        mConfirmButton = AnalyticsHelper.findView(view, android.R.id.button1);
        mKeypadContainer = AnalyticsHelper.findView(view, IdRes.levelup_keypad_container);

        final OnClickListener showKeypadClickListener = new KeypadToggleListener();

        // Both views share the toggle listener, which tells them apart by ID.
        mTipInput.setOnClickListener(showKeypadClickListener);
        mConfirmButton.setOnClickListener(showKeypadClickListener);

        final OnClickListener keypadKeyClickListener = new KeypadKeyListener();

        // Digit keys are found by tags "0" through "9"; if one is missing, findViewWithTag returns
        // null and setOnClickListener throws.
        for (int counter = 0; counter < 10; counter++) {
            final Button selectedDigitButton = (Button) view.findViewWithTag(Integer
                    .toString(counter));
            selectedDigitButton.setOnClickListener(keypadKeyClickListener);
        }

        final ImageButton backspaceButton = (ImageButton) AnalyticsHelper.findView(view,
                IdRes.levelup_keypad_key_backspace);
        // Backspace uses the same key listener, which checks for its ID before looking at tags.
        backspaceButton.setOnClickListener(keypadKeyClickListener);

        final Activity activity = requireActivity();
        final Resources.Theme theme = activity.getTheme();
        final TypedValue tv = new TypedValue();
        // Resolves the theme's default button style so the backspace icon can match the text color
        // of ordinary buttons.
        theme.resolveAttribute(android.R.attr.buttonStyle, tv, true);
        // getColor(0, 0) falls back to 0, which is fully transparent, if the style defines no text
        // color.
        final int textColor = theme.obtainStyledAttributes(tv.resourceId,
                new int[]{
                        android.R.attr.textColor
                }).getColor(0, 0);

        // MULTIPLY scales each icon pixel by the color, so a white icon takes on the button text
        // color.
        backspaceButton.setColorFilter(textColor,
                PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Called when the keypad's visibility is changed. It is either GONE or VISIBLE.
     *
     * @param visibility the new visibility state of the keypad.
     */
    public void onKeypadVisibilityChanged(final int visibility) {
        // Stub method for subclasses.
    }
}

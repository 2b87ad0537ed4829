/*
 * Shows a month picker and a year picker for an expiration date, keeping the choice in
 * mCurrentMonth and mCurrentYear. onCreate fills these from saved instance state when there is
 * some, otherwise from the arguments through getMonth and getYear. onCreateDialog builds both
 * NumberPickers and seeds them from those fields. onSaveInstanceState copies the pickers' values
 * back so a recreated fragment reopens at the user's last choice. OK and Cancel are handed to
 * listeners that receive this fragment. mMonthPicker and mYearPicker stay null until
 * onCreateDialog runs.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.listeners.dialogs.ExpirationDateCancelListener;
import app.location.listeners.dialogs.ExpirationDateConfirmListener;
import app.common.android.core.util.helpers.AnalyticsHelper;

import java.util.Calendar;

/**
 * Dialog fragment allowing the user to select an expiration date.
 */
public abstract class AbstractExpirationDatePickerDialogFragment extends
        AbstractExpirationDateDialogFragment {

    /**
     * Key for saving/restoring the selected month.
     */
    public static final String sSavedMonthKey =
            AnalyticsHelper.savedStateKey(AbstractExpirationDatePickerDialogFragment.class,
                    "mMonth");
    /**
     * Key for saving/restoring the selected year.
     */
    public static final String sSavedYearKey =
            AnalyticsHelper.savedStateKey(AbstractExpirationDatePickerDialogFragment.class,
                    "mYear");

    /**
     * {@link Integer} representing the month set by the user.
     */
    public int mCurrentMonth;
    /**
     * {@link Integer} representing the year set by the user.
     */
    public int mCurrentYear;
    /**
     * {@link NumberPicker} used to select the calendar year.
     */
    public NumberPicker mYearPicker;
    /**
     * {@link NumberPicker} used to select the month of the year.
     */
    public NumberPicker mMonthPicker;

    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View root = inflater.inflate(LayoutRes.levelup_fragment_expiration_date_picker, null);

        builder.setView(root).setTitle(StringResourceIds.levelup_cc_add_expiration_date_dialog_title);
        builder.setNegativeButton(android.R.string.cancel,
                new ExpirationDateCancelListener(this));
        builder.setPositiveButton(android.R.string.ok,
                new ExpirationDateConfirmListener(this));

        mMonthPicker = (NumberPicker)
            AnalyticsHelper.findView(root, IdRes.levelup_expiration_date_picker_month);
        // The month picker's values run from 1 to 12 (JANUARY is 0, DECEMBER is 11). Label index i
        // therefore shows for value i + 1, and the 12 labels from getMonthLabels must cover that
        // range of 12.
        mMonthPicker.setDisplayedValues(getMonthLabels());
        mMonthPicker.setMinValue(Calendar.JANUARY + 1);
        mMonthPicker.setMaxValue(Calendar.DECEMBER + 1);

        // Month values are 1-based. A value of 0 (no arguments) or -1 (no month argument) leaves
        // the picker at January, while a stored 3 selects March.
        if (mCurrentMonth > 0) {
            mMonthPicker.setValue(mCurrentMonth);
        }

        mYearPicker = (NumberPicker)
            AnalyticsHelper.findView(root, IdRes.levelup_expiration_date_picker_year);
        // The years run from the current year to getMaxYear, which is 20 years later, so there are
        // 21 choices.
        mYearPicker.setMinValue(sCurrentYear);
        mYearPicker.setMaxValue(getMaxYear());

        // A missing year, stored as -1 or left at 0, starts the picker at the current year.
        if (mCurrentYear > 0) {
            mYearPicker.setValue(mCurrentYear);
        } else {
            mYearPicker.setValue(mYearPicker.getMinValue());
        }

        return builder.create();
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Saved state wins over arguments so a recreated dialog shows what the user had picked
            // rather than the original values.
            mCurrentMonth = savedInstanceState.getInt(sSavedMonthKey);
            mCurrentYear = savedInstanceState.getInt(sSavedYearKey);
        } else if (null != getArguments()) {
            // getMonth and getYear return -1 for keys that initArguments skipped because the value
            // was null.
            mCurrentMonth = getMonth();
            mCurrentYear = getYear();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // If the dialog view was never built, the values last read in onCreate are saved instead.
        if (null != mMonthPicker && null != mYearPicker) {
            mCurrentMonth = mMonthPicker.getValue();
            mCurrentYear = mYearPicker.getValue();
        }
        outState.putInt(sSavedMonthKey, mCurrentMonth);
        outState.putInt(sSavedYearKey, mCurrentYear);
    }
}

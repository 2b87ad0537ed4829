package com.meldelia.levelup.ui.fragment.dialog;

import android.os.Bundle;
import android.text.format.Time;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.strings.StringResourceIds;
import app.common.android.core.util.helpers.AnalyticsHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * Abstract dialog fragment allowing the user to select an expiration date.
 */
public abstract class AbstractExpirationDateDialogFragment extends DialogFragment {

    /**
     * {@link Integer} specifying the month the credit card expires.
     */
    public static final String sMonthKey =
            AnalyticsHelper.argumentKey(AbstractExpirationDateDialogFragment.class, "month");
    /**
     * {@link Integer} specifying the year the credit card expires.
     */
    public static final String sYearKey =
            AnalyticsHelper.argumentKey(AbstractExpirationDateDialogFragment.class, "year");
    /**
     * Current year.
     */
    public static final int sCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Number of months of the year.
     */
    public static final int sMonthCount = Calendar.getInstance().getMaximum(Calendar.MONTH) + 1;

    /**
     * Gets the maximum year a credit card may expire in.
     *
     * @return the maximum year a credit card may expire in
     */
    public static int getMaxYear() {
        // sCurrentYear is fixed when the class loads, so the later of it and the current time's
        // year is taken. If the class loaded in year Y and it is now Y+1, the result is Y+21.
        final Time currentTime = new Time();
        currentTime.set(System.currentTimeMillis());
        final int defaultYear = Math.max(currentTime.year, sCurrentYear) + 20;
        return defaultYear;
    }

    /**
     * Display an {@link AbstractExpirationDateDialogFragment}.
     *
     * @param fragmentManager manager to query and display dialog fragments
     * @param fragmentTag tag to use to identify the active instance of
     *        {@link ExpirationDatePickerDialogFragment}
     * @param year the year this card expires
     * @param month month this card expires
     */
    public static void showDialog(final FragmentManager fragmentManager,
                                  final String fragmentTag,
                                  final int year,
                                  final int month) {
        // The class name is the tag, not fragmentTag, so only one such dialog is shown at a time
        // whatever fragmentTag is passed.
        final String dialogTag =
                AbstractExpirationDateDialogFragment.class.getName();
        // A repeated request while the dialog is already present does nothing.
        if (null == fragmentManager.findFragmentByTag(dialogTag)) {
            final ExpirationDatePickerDialogFragment expirationDateDialog =
                    new ExpirationDatePickerDialogFragment();
            final Bundle arguments = new Bundle();
            // The ints are boxed, so both keys are always written, even when they are -1.
            expirationDateDialog.initArguments(arguments, year, month);
            // Add the fragment tag to the arguments.
            arguments.putString(ExpirationDatePickerDialogFragment.fragmentTagKey, fragmentTag);
            expirationDateDialog.show(fragmentManager, dialogTag);
        }
    }

    /**
     * Called when an expiration date is confirmed by the user.
     *
     * @param year the year the user selected
     * @param month the month the user selected
     */
    public abstract void onExpirationDateSet(int year, int month);

    /**
     * Gets an array containing the labels for each month in the year.
     *
     * @return a localized array containing the month labels
     */
    @NonNull
    public final String[] getMonthLabels() {
        final String[] monthLabels = new String[sMonthCount];
        for (int i = 0; i < sMonthCount; i++) {
            final int currentYear = sCurrentYear;
            // The day is set to 1 before the month, so a lenient roll-over cannot change the
            // month. On the 31st, setting February without this gives early March, and index 1
            // would read "Mar".
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, i);
            // The format gets the 1-based month number and the short localized name. In an English
            // locale, i = 0 gives 1 and "Jan".
            monthLabels[i] = requireContext().getString(
                    StringResourceIds.levelup_cc_add_expiration_date_label_format,
                    i + 1, calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                            Locale.getDefault()));
        }
        return monthLabels;
    }

    /**
     * Returns -1 when no month was passed in the arguments.
     */
    @IntRange(from = -1)
    public int getMonth() {
        return getArguments() != null && getArguments().containsKey(sMonthKey)
                ? getArguments().getInt(sMonthKey)
                : -1;
    }

    /**
     * Returns -1 when no year was passed in the arguments.
     */
    @IntRange(from = -1)
    public int getYear() {
        return getArguments() != null && getArguments().containsKey(sYearKey)
                ? getArguments().getInt(sYearKey)
                : -1;
    }

    /**
     * Initialize arguments for the fragment.
     *
     * @param fragmentArguments arguments for the fragment
     * @param year the year to display in this Dialog
     * @param month the month to display in this Dialog
     */
    public void initArguments(Bundle fragmentArguments,
                              @Nullable Integer year,
                              @Nullable Integer month) {
        // A null year or month leaves its key absent, so getYear and getMonth return -1 for it.
        super.setArguments(fragmentArguments);
        if (null != year) {
            fragmentArguments.putInt(sYearKey, year);
        }
        if (null != month) {
            fragmentArguments.putInt(sMonthKey, month);
        }
    }
}

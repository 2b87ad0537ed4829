/*
 * Shows a date picker dialog for choosing a date of birth and reports the choice through the
 * abstract onDateOfBirthSet. initArguments stores the starting date in the argument Bundle.
 * onCreate reads that date back into mDateOfBirth, or falls back to a default date. onCreateDialog
 * then seeds the DatePicker from mDateOfBirth and gives the OK button a
 * DateOfBirthPickerClickListener built from the fragment and the picker. The lifecycle runs
 * onCreate before onCreateDialog, which guarantees mDateOfBirth is non-null when the picker is
 * seeded.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.listeners.dialogs.DateOfBirthPickerClickListener;
import app.common.android.core.util.helpers.AnalyticsHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Abstract dialog fragment containing a date picker used to set a date of birth.
 */
public abstract class AbstractDateOfBirthPickerDialogFragment extends DialogFragment {

    /**
     * Argument key under which initArguments stores the starting date and onCreate reads it.
     */
    public static final String sDateOfBirthKey = AnalyticsHelper.argumentKey(
        AbstractDateOfBirthPickerDialogFragment.class, "mDateOfBirth");

    /**
     * Starting date for the picker, always non-null after onCreate returns.
     */
    public Date mDateOfBirth;

    /**
     * Initialize arguments for the fragment.
     *
     * @param fragmentArguments arguments for the fragment
     * @param dateOfBirth currently selected date of birth
     */
    public void initArguments(Bundle fragmentArguments, Date dateOfBirth) {
        // The date is put into the Bundle after it is attached, so the fragment must keep this
        // same Bundle instance for onCreate to see the value.
        super.setArguments(fragmentArguments);
        fragmentArguments.putSerializable(sDateOfBirthKey, dateOfBirth);
    }

    /**
     * Called when a date of birth is selected.
     *
     * @param newDateOfBirth the date of birth selected by the user
     */
    public abstract void onDateOfBirthSet(Date newDateOfBirth);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Date dateOfBirth = null;
        Bundle activeArguments = getArguments();
        if (null != activeArguments) {
            // This is null when initArguments was given a null date or the key is absent, and both
            // cases fall through to the default below.
            dateOfBirth = (Date) activeArguments.getSerializable(sDateOfBirthKey);
        }
        if (null == dateOfBirth) {
            // Default to January 1st, eighteen years ago.
            Calendar calendar = Calendar.getInstance();
            // The time of day is kept from now; only the year, month and day are moved, and the
            // next two steps replace the month and day entirely.
            calendar.add(Calendar.YEAR, -18);
            calendar.set(Calendar.MONTH, 0);
            // Day of year 1 is the first of January in the year 18 before the current one.
            calendar.set(Calendar.DAY_OF_YEAR, 1);

            dateOfBirth = calendar.getTime();

        }
        mDateOfBirth = dateOfBirth;
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(LayoutRes.levelup_fragment_date_of_birth_picker, null);

        final DatePicker datePicker =
            (DatePicker) AnalyticsHelper.findView(root, IdRes.levelup_date_picker);

        // Calendar months run from 0 to 11, the same range DatePicker.updateDate expects, so the
        // month is passed through unchanged.
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDateOfBirth);
        datePicker.updateDate(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        builder.setView(root);

        // A null negative listener means Cancel only closes the dialog.
        builder.setTitle(StringResourceIds.levelup_date_of_birth_picker_dialog_title)
                .setNegativeButton(android.R.string.cancel, null) // No action to perform here.
                .setPositiveButton(android.R.string.ok, new DateOfBirthPickerClickListener(this,
                        datePicker));

        return builder.create();
    }
}

package app.location.listeners.dialogs;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.meldelia.levelup.ui.fragment.dialog.AbstractDateOfBirthPickerDialogFragment;

import java.util.Calendar;

/**
 * Date of birth picker button click listener.
 */
public class DateOfBirthPickerClickListener implements DialogInterface.OnClickListener {

    /**
     * Our owning fragment.
     */
    public final AbstractDateOfBirthPickerDialogFragment fragment;

    /**
     * The date picker.
     */
    public final DatePicker datePicker;

    /**
     * @param fragment our owning fragment
     * @param datePicker the date picker
     */
    public DateOfBirthPickerClickListener(final AbstractDateOfBirthPickerDialogFragment fragment,
                                          final DatePicker datePicker) {
        this.fragment = fragment;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Starts from the current time, so hour, minute, second and millisecond keep the click
        // moment.
        final Calendar cal = Calendar.getInstance();
        // DatePicker and Calendar both count months from zero, so the month passes through
        // unchanged.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        fragment.onDateOfBirthSet(cal.getTime());
        // The fragment is told the date before it is dismissed.
        fragment.dismiss();
    }
}

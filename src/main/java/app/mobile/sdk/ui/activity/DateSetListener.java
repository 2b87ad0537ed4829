/*
 * Stores the picked date in the receipt screen's shared Calendar, then opens a time picker seeded
 * from that calendar's hour and minute. The picked time goes to the screen's time listener, and
 * the dialog uses 24-hour mode when the device is set to it.
 */
package app.mobile.sdk.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import java.util.Calendar;

/**
 * Keeps the picked receipt date and goes on to pick its time.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen whose receipt date is picked.
     */
    public DateSetListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month,
            final int dayOfMonth) {
        final Calendar calendar = activity.getCalendar();
        // Only year, month and day change, so a time picked earlier stays. Month is zero-based, as
        // DatePicker delivers it.
        calendar.set(year, month, dayOfMonth);
        new TimePickerDialog(activity, activity.getTimeSetListener(),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(activity)).show();
    }
}

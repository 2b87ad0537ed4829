package app.mobile.sdk.ui.activity;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import java.util.Calendar;

/**
 * Keeps the picked receipt time and shows the receipt's date and time.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen whose receipt time is picked.
     */
    public TimeSetListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        final Calendar calendar = activity.getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        activity.getDateTimeText().setError(null);
        activity.getDateTimeText().setText(
                DateFormat.format(activity.getDateTimeFormat(), calendar));
    }
}

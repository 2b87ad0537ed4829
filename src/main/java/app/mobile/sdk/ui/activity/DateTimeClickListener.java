package app.mobile.sdk.ui.activity;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import java.util.Calendar;

/**
 * The receipt's date and time field: picks the date (then the time, see
 * {@link DateSetListener}) starting from the one shown.
 */
public final class DateTimeClickListener implements View.OnClickListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen whose receipt date is picked.
     */
    public DateTimeClickListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Calendar calendar = activity.getCalendar();
        new DatePickerDialog(activity, activity.getDateSetListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}

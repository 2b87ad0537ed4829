package app.mobile.sdk.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

/**
 * The receipt's date and time field taking the focus: picks the date and time as a tap does.
 */
public final class DateTimeFocusListener implements View.OnFocusChangeListener {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen whose receipt date is picked.
     */
    public DateTimeFocusListener(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            new DateTimeClickListener(activity).onClick(view);
        }
    }
}

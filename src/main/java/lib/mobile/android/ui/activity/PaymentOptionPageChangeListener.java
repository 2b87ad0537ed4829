package lib.mobile.android.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the payment option buttons in step with the option pager: swiping to a page selects its
 * option as a tap on its button ({@code android.R.id.button1} for the first page,
 * {@code android.R.id.button2} for the second) does.
 */
public final class PaymentOptionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    @NonNull
    private final Activity activity;

    /**
     * @param activity the activity holding the pager and the option buttons.
     */
    public PaymentOptionPageChangeListener(@NonNull final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        final View button = activity.findViewById(
                position == 0 ? android.R.id.button1 : android.R.id.button2);
        if (button != null && button.isEnabled()) {
            button.performClick();
        }
    }
}

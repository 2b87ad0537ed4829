/*
 * Countdown that asks the processing-order fragment to show its check-back-later state once the
 * full duration has passed; ticks are ignored, so the interval matters only to the base timer.
 */
package app.ixletra.ui;

import android.content.Context;
import android.os.CountDownTimer;

import com.meldelia.levelup.ui.fragment.ixletra.ProcessingOrderFragment;

public class ProcessingTimer extends CountDownTimer {
    public final ProcessingOrderFragment mFragment;

    public ProcessingTimer(final ProcessingOrderFragment fragment,
            final long millisInFuture,
            final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mFragment = fragment;
    }

    @Override
    public final void onFinish() {
        final Context context = mFragment.getContext();
        // getContext is null once the fragment is detached, so a timer that outlives the screen
        // finishes without touching it.
        if (context != null) {
            mFragment.showCheckBackLater();
        }
    }

    @Override
    public final void onTick(final long ignored) {
        //no-op
    }
}

package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.view.CountdownProgressView;

import app.location.listeners.permissions.CountdownListener;

import d.k.a.a.f.g.i_2;

/**
 * Used to end our countdown animation.
 */
public class CountdownFinishListener extends AnimatorListenerAdapter {

    /**
     * The countdown progress bar.
     */
    @NonNull
    public final CountdownProgressView countdownView;

    /**
     * Listener for the countdown swap to buttons.
     * @param countdownView The countdown progress bar.
     */
    public CountdownFinishListener(@NonNull final CountdownProgressView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public void onAnimationEnd(@NonNull final Animator animation) {
        // Does nothing unless a countdown listener is attached to the view.
        if (CountdownProgressView.getCountdownListener(this.countdownView) != null) {
            final CountdownProgressView.CountdownListener listener =
                    CountdownProgressView.getCountdownListener(this.countdownView);
            final TextView countdownText = this.countdownView;
            // Assumes the attached listener is a CountdownListener; any other type throws
            // ClassCastException here.
            final CountdownListener buttonsListener = (CountdownListener) listener;

            // Hide the countdown and fade in both dialog buttons in its place.
            final Button positiveButton =
                    (Button) i_2.a(buttonsListener.view, android.R.id.button1);
            countdownText.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.startAnimation(
                    AnimationUtils.loadAnimation(buttonsListener.context, android.R.anim.fade_in));
            final Button negativeButton =
                    (Button) i_2.a(buttonsListener.view, android.R.id.button2);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.startAnimation(
                    AnimationUtils.loadAnimation(buttonsListener.context, android.R.anim.fade_in));

            // Detaching the listener makes later end events skip this block, so the buttons fade
            // in only once.
            CountdownProgressView.setCountdownListener(this.countdownView, null);
        }
    }
}

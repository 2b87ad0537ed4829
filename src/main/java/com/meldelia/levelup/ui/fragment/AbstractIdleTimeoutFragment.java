/*
 * Runs a countdown that subclasses answer in onIdleTimeout: the timer starts on resume, restarts
 * on each user interaction and is cancelled on pause. The timeout in milliseconds must arrive in
 * the arguments that putIdleTimeout sets. onAttach rejects missing or non-positive values, and
 * onCreate copies the value into a field.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import d.k.a.a.f.g.i_2;
import app.client.sdk.ui.fragment.IdleTimeoutRunnable;
import app.client.sdk.ui.fragment.UserInteractionListener;

public abstract class AbstractIdleTimeoutFragment extends Fragment implements UserInteractionListener {

    public static final String IDLE_TIMEOUT_KEY = i_2.a(AbstractIdleTimeoutFragment.class, "mIdleTimeoutMilliseconds");
    /**
     * Handler on the main looper, so the timeout runnable runs on the UI thread.
     */
    public final Handler idleHandler = new Handler(Looper.getMainLooper());
    public final Runnable idleTimeoutRunnable = new IdleTimeoutRunnable(this);
    public long idleTimeoutMilliseconds;

    public long getIdleTimeoutMilliseconds() {
        return idleTimeoutMilliseconds;
    }

    public abstract void onIdleTimeout();

    @Override
    public void onUserInteraction() {
        restartIdleTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both checks run on every attach, so a fragment without a positive timeout fails before
        // onCreate reads the value.
        if (getArguments() == null) {
            throw new IllegalArgumentException("arguments are missing");
        } else if (getArguments().getLong(IDLE_TIMEOUT_KEY, 0) <= 0) {
            throw new IllegalArgumentException("idleTimeoutSeconds must be greater than 0");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        idleTimeoutMilliseconds = getArguments().getLong(IDLE_TIMEOUT_KEY, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timeout, so no idle callback fires while the fragment is paused.
        idleHandler.removeCallbacks(idleTimeoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        restartIdleTimer();
    }

    public void putIdleTimeout(Bundle bundle, long j) {
        super.setArguments(bundle);
        bundle.putLong(IDLE_TIMEOUT_KEY, j);
    }

    public void restartIdleTimer() {
        // Removing first leaves at most one pending timeout; each interaction pushes the deadline
        // a full idleTimeoutMilliseconds later, so a value of 30000 restarts a 30-second wait.
        idleHandler.removeCallbacks(idleTimeoutRunnable);
        idleHandler.postDelayed(idleTimeoutRunnable, idleTimeoutMilliseconds);
        Object[] logArgs = new Object[]{Long.valueOf(idleTimeoutMilliseconds)};
    }
}

/*
 * Wraps the fragment's idle-timeout callback as a Runnable so it can be posted or scheduled; each
 * run calls the callback once, on whatever thread runs it.
 */
package app.client.sdk.ui.fragment;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.AbstractIdleTimeoutFragment;

/**
 * Tells the fragment that its idle time has passed.
 */
public final class IdleTimeoutRunnable implements Runnable {

    @NonNull
    private final AbstractIdleTimeoutFragment fragment;

    public IdleTimeoutRunnable(@NonNull final AbstractIdleTimeoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onIdleTimeout();
    }
}

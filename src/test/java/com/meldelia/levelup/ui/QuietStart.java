package com.meldelia.levelup.ui;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.Map;

/**
 * Test set-up (a Robolectric plugin, named in META-INF/services): each test starts once the
 * background work left by the test before (loaders, workers, image loads) has ended, and with no
 * content provider made yet. Robolectric makes a provider when it is first asked for, attached to
 * the application of that moment: work of an ended test that asks after its test's reset makes
 * one over the ended test's database (its access token, its cards), which the next test would be
 * handed.
 */
public final class QuietStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            for (int i = 0; i < 500 && busy(); i++) {
                Thread.sleep(20);
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowContentResolver.reset();
    }

    /** @return whether another thread runs (not waits in) code besides the JVM's and the host's. */
    private static boolean busy() {
        for (final Map.Entry<Thread, StackTraceElement[]> thread
                : Thread.getAllStackTraces().entrySet()) {
            final Thread.State state = thread.getKey().getState();
            if (thread.getKey() != Thread.currentThread()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)
                    && Arrays.stream(thread.getValue()).map(StackTraceElement::getClassName)
                    .anyMatch(name -> !name.matches(
                            "(java|javax|jdk|sun|com\\.sun|org\\.robolectric|org\\.junit"
                                    + "|org\\.apache\\.maven|com\\.google\\.common)\\..*"))) {
                return true;
            }
        }
        return false;
    }
}

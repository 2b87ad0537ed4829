package com.meldelia.levelup.ui;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test helper: waits, running the main looper, for work on other threads to show. */
public final class Await {

    private Await() {
    }

    /** Runs the main looper until the condition holds, for ten seconds at most, and asserts it. */
    public static void await(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}

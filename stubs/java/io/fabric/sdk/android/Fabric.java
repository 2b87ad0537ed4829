/*
 * Stand-in for Fabric (not served): a plain recorder that starts the kits it is given and keeps
 * them, so the app's crash reporting code runs without sending anything.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the started kits.
 */
public final class Fabric {

    private static final List<Kit> kits = new ArrayList<>();
    private static volatile boolean initialized;

    private Fabric() {
    }

    /**
     * Starts each kit with the application context. Later calls add their kits too.
     *
     * @param context any context.
     * @param started the kits to start.
     */
    public static void with(final Context context, final Kit... started) {
        synchronized (kits) {
            for (final Kit kit : started) {
                kit.onStart(context.getApplicationContext());
                kits.add(kit);
            }
        }
        initialized = true;
    }

    /**
     * @return true once {@link #with} ran.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @param type a kit class.
     * @param <T> the kit type.
     * @return the first started kit of that class, or null.
     */
    public static <T extends Kit> T getKit(final Class<T> type) {
        synchronized (kits) {
            for (final Kit kit : kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }

    /**
     * @return the started kits, in start order.
     */
    public static List<Kit> getKits() {
        synchronized (kits) {
            return Collections.unmodifiableList(new ArrayList<>(kits));
        }
    }
}

/*
 * Stand-in for Crashlytics' Crashlytics kit (Crashlytics is not served): it passes each static
 * call on to the CrashlyticsCore it was built with, a plain recorder.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The Crashlytics kit.
 */
public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    Crashlytics(final CrashlyticsCore core) {
        this.core = core;
    }

    /**
     * @return the core this kit passes calls to.
     */
    public CrashlyticsCore getCore() {
        return core;
    }

    /**
     * @return the started kit.
     * @throws IllegalStateException when Fabric has not started one.
     */
    public static Crashlytics getInstance() {
        final Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) {
            throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
        }
        return kit;
    }

    public static void logException(final Throwable throwable) {
        getInstance().core.logException(throwable);
    }

    public static void setUserIdentifier(final String identifier) {
        getInstance().core.setUserIdentifier(identifier);
    }

    public static void setUserEmail(final String email) {
        getInstance().core.setUserEmail(email);
    }

    /**
     * Builds the kit.
     */
    public static final class Builder {
        private CrashlyticsCore core;

        /**
         * @param core the core to pass calls to.
         * @return this builder.
         */
        public Builder core(final CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}

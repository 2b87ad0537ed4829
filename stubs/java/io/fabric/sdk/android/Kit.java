/*
 * Stand-in for Fabric's Kit (Fabric is not served): the base class of what Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * A component that Fabric starts.
 */
public abstract class Kit {

    private Context context;

    /**
     * Called once by {@link Fabric#with}.
     *
     * @param context the application context.
     */
    protected void onStart(final Context context) {
        this.context = context;
    }

    /**
     * @return the application context once started, else null.
     */
    public Context getContext() {
        return context;
    }
}

package com.app.sdk.ui.app;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.base.di.AppComponent;

/**
 * The application object of an app built on the SDK: it owns the process-wide
 * {@link AppComponent}.
 */
public interface AppApplication {

    /**
     * @return the application's component, built on first use.
     */
    @NonNull
    AppComponent getComponent();

    /**
     * @return the process-wide request queue, held by the component.
     */
    @NonNull
    default RequestQueue getRequestQueue() {
        return getComponent().getRequestQueue();
    }
}

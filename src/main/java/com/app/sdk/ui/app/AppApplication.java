package com.app.sdk.ui.app;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.base.di.AppComponent;

import app.tracking.CrashReportingKt;

/**
 * The application object of an app built on the SDK: it owns the process-wide
 * {@link AppComponent} and reports unexpected exceptions to crash reporting.
 */
public interface AppApplication extends ExceptionLogger {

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

    /**
     * Reports the exception to crash reporting (once it is set up).
     */
    @Override
    default void logException(@NonNull final Throwable throwable) {
        CrashReportingKt.logException(throwable);
    }
}

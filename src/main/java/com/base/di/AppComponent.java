package com.base.di;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application-wide objects that live as long as the process: built once by the application
 * (see {@link com.base.di.util.StringFormatter#createComponent}) and handed out by
 * {@link com.app.sdk.ui.app.AppApplication#getComponent()}.
 */
public final class AppComponent {

    /**
     * The application this component belongs to.
     */
    @NonNull
    public final Application application;

    /**
     * The shared Volley queue; created on first use.
     */
    private RequestQueue requestQueue;

    public AppComponent(@NonNull final Application application) {
        this.application = application;
    }

    /**
     * @return the one request queue of the process, started on first use.
     */
    @NonNull
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application);
        }
        return requestQueue;
    }
}

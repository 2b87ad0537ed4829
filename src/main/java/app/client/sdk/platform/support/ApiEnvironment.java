package app.client.sdk.platform.support;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The web API environment that requests go to: the app's context, whose settings name the
 * environment's host and API key.
 */
public final class ApiEnvironment {

    /** The application context the requests are sent with. */
    @NonNull
    public final Context context;

    /**
     * @param context any context; its application context is kept.
     */
    public ApiEnvironment(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }
}

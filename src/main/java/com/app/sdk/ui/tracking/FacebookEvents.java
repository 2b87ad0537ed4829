package com.app.sdk.ui.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;

import app.resources.strings.R;

/**
 * Logs the app's events to Facebook when Facebook is enabled for the app.
 */
public final class FacebookEvents {

    /**
     * Whether events are logged.
     */
    public final boolean enabled;

    /**
     * The logger the events go to; {@code null} when events are not logged.
     */
    public final AppEventsLogger logger;

    /**
     * @param context the context of the events.
     */
    public FacebookEvents(@NonNull final Context context) {
        enabled = context.getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled);
        logger = enabled ? AppEventsLogger.newLogger(context) : null;
    }
}

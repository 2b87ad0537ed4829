package app.levelup.sdk.ui.logging;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * An application that keeps a log of the app's requests and their failures.
 */
public interface AppLogger {

    /**
     * Adds the message to the log.
     */
    void log(@NonNull String message);

    /**
     * Adds the failure, with its stack trace, to the log.
     */
    default void log(@NonNull final Throwable throwable) {
        log(Log.getStackTraceString(throwable));
    }
}

package app.levelup.sdk.ui.logging;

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
     * Adds the error, with its stack trace, to the log.
     */
    void log(@NonNull Throwable error);
}

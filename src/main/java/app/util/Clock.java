package app.util;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * The current time, as the app reads it.
 */
public final class Clock {

    private Clock() {
    }

    /** @return the current date and time. */
    @NonNull
    public static Date now() {
        return new Date();
    }
}

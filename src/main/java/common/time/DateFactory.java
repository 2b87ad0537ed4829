package common.time;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * The source of the current time, in one place.
 */
public final class DateFactory {

    private DateFactory() {
    }

    /**
     * @return the current date and time.
     */
    @NonNull
    public static Date now() {
        return new Date();
    }
}

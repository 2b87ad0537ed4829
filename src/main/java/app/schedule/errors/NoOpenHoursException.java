package app.schedule.errors;

import com.meldelia.levelup.core.model.Location;

/**
 * An exception thrown when a {@link Location} has no open hours.
 */
public final class NoOpenHoursException extends RuntimeException {
    /**
     * Reads location.getId() for the message, so a null location throws NullPointerException here.
     */
    public NoOpenHoursException(final Location location) {
        super("No open hours for location: " + location.getId());
    }
}

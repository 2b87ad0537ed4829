package app.location.distance;

/**
 * A unit in which distances are shown, with the number of meters in one unit.
 */
public enum DistanceUnit {

    MILE(1609.344),
    KILOMETER(1000.0);

    /** Meters in one unit. */
    public final double meters;

    DistanceUnit(final double meters) {
        this.meters = meters;
    }

    /** @return {@code distanceMeters} in this unit. */
    public double fromMeters(final double distanceMeters) {
        return distanceMeters / meters;
    }
}

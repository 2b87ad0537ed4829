package levelup.resources.geo;

import androidx.annotation.NonNull;

/**
 * A point on the earth, held both in degrees and in radians.
 */
public final class GeoPoint {

    /** The smallest latitude, in radians (the south pole). */
    public static final double MIN_LAT = Math.toRadians(-90d);

    /** The largest latitude, in radians (the north pole). */
    public static final double MAX_LAT = Math.toRadians(90d);

    /** The smallest longitude, in radians. */
    public static final double MIN_LON = Math.toRadians(-180d);

    /** The largest longitude, in radians. */
    public static final double MAX_LON = Math.toRadians(180d);

    public double latitude;
    public double longitude;
    public double latRadians;
    public double lonRadians;

    /**
     * Sets the radians from the degrees.
     */
    public void computeRadians() {
        latRadians = Math.toRadians(latitude);
        lonRadians = Math.toRadians(longitude);
    }

    /**
     * @param latRadians latitude in radians.
     * @param lonRadians longitude in radians.
     * @return the point, with its degrees set too.
     */
    @NonNull
    public static GeoPoint fromRadians(final double latRadians, final double lonRadians) {
        final GeoPoint point = new GeoPoint();
        point.latRadians = latRadians;
        point.lonRadians = lonRadians;
        point.latitude = Math.toDegrees(latRadians);
        point.longitude = Math.toDegrees(lonRadians);
        return point;
    }
}

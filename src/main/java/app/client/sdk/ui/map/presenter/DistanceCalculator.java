package app.client.sdk.ui.map.presenter;

/**
 * Measures the distance between two points on the earth, as the locations map shows it.
 */
public interface DistanceCalculator {

    /**
     * @param startLatitude the first point's latitude.
     * @param startLongitude the first point's longitude.
     * @param endLatitude the second point's latitude.
     * @param endLongitude the second point's longitude.
     * @return the distance between them, in meters.
     */
    float calculateDistance(double startLatitude, double startLongitude, double endLatitude,
            double endLongitude);
}

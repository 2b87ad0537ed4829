package app.client.sdk.ui.map.view;

import android.location.Location;

import java.util.List;

/**
 * The locations map screen, as its presenter drives it.
 */
public interface LocationsMapView {

    /** Shows that locations are loading. */
    void showLoading();

    /** Hides the loading indicator. */
    void hideLoading();

    /** Opens directions to the location. */
    void showDirections(com.meldelia.levelup.core.model.Location location);

    /** Opens the dialer with the location's phone number. */
    void dialLocation(com.meldelia.levelup.core.model.Location location);

    /** Moves the map's camera to the point, at the zoom level given. */
    void moveCamera(double latitude, double longitude, float zoom);

    /**
     * Shows the list of locations.
     *
     * @param locations the locations.
     * @param userLocation where the user is, or null.
     * @param refresh true if the list replaces the one shown, false if it grew by a page.
     */
    void showLocationList(List<com.meldelia.levelup.core.model.Location> locations,
            Location userLocation, boolean refresh);

    /** Tells that the locations could not be loaded. */
    void showLocationsRequestFailed();

    /** Tells that the search failed. */
    void showSearchFailed();

    /** Hides the keyboard of the search field. */
    void hideSearchKeyboard();

    /** Shows the map, asking for it to be ready. */
    void showMap();

    /** Hands the chosen location back to the screen that opened the map. */
    void finishWithLocation(com.meldelia.levelup.core.model.Location location);

    /** Starts ordering ahead at the location. */
    void startIxleTra(com.meldelia.levelup.core.model.Location location);

    /**
     * Shows the details of a location.
     *
     * @param location the location.
     * @param distance its distance from the user in meters, negative when unknown.
     */
    void showLocationDetails(com.meldelia.levelup.core.model.Location location, float distance);

    /** Marks the location's marker as the selected one. */
    void highlightMarker(com.meldelia.levelup.core.model.Location location);

    /** Puts a marker on the map for each location, in place of those shown. */
    void showMarkers(List<com.meldelia.levelup.core.model.Location> locations);
}

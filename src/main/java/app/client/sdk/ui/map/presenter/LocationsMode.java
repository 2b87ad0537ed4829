package app.client.sdk.ui.map.presenter;

/**
 * What the locations map was opened for, which decides what choosing a location does.
 */
public enum LocationsMode {

    /** Opened from the app's screens: choosing a location starts ordering ahead there. */
    HOME,

    /** Opened from order ahead to pick the pickup location: the choice is handed back. */
    ORDER_AHEAD
}

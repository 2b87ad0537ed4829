package app.levelup.sdk.ui.model.launch;

/**
 * The screen a shared screen (such as the locations map) was opened from.
 */
public enum LaunchSource {
    /**
     * Opened from the home screen.
     */
    HOME,
    /**
     * Opened from order ahead, to pick a pickup location.
     */
    ORDER_AHEAD
}

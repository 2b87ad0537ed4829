package app.util;

/**
 * Told when a paged list has been scrolled to its end, so that the next page can be loaded.
 */
public interface PickupCallback {

    /** The list's last row is on screen. */
    void onEndReached();
}

package app.menu.viewholder;

/**
 * Represents whether a menu item should be treated as available.
 */
public interface Availability {

    /**
     * @return whether this item should be treated as available
     */
    boolean isAvailable();
}

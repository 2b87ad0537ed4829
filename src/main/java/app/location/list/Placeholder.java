package app.location.list;

/**
 * Marker type used to select an overloaded constructor.
 */
@SuppressWarnings("WeakerAccess")
public class Placeholder {
        }

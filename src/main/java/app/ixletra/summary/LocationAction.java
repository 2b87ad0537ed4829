/*
 * Names the two location-row button clicks: directions and phone.
 */
package app.ixletra.summary;

public enum LocationAction {
    DIRECTIONS_CLICKED,
    PHONE_CLICKED,
}

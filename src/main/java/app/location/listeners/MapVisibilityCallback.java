/*
 * Callback contract that adds a shown-or-hidden notification to BaseMapCallback.
 */
package app.location.listeners;

public interface MapVisibilityCallback extends BaseMapCallback {
    void onVisibilityChanged(boolean isShown);
}

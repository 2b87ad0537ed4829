package app.location.listeners;

/**
 * What a screen that shows a map is told of; the callbacks that extend it add their own events.
 */
public interface BaseMapCallback {
}

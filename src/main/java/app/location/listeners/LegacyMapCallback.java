/*
 * Deprecated interface that adds no methods beyond those of MapVisibilityCallback.
 */
package app.location.listeners;

@Deprecated
public interface LegacyMapCallback extends MapVisibilityCallback {}

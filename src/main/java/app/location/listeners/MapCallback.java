/*
 * Interface that adds no methods beyond those of MapVisibilityCallback.
 */
package app.location.listeners;

public interface MapCallback extends MapVisibilityCallback {}

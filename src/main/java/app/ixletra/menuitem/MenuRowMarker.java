/*
 * Marker interface that declares no members.
 */
package app.ixletra.menuitem;

public interface MenuRowMarker {
}

/*
 * Marker type for the object MenuNavigator uses to show fragments.
 */
package app.menu.navigation;

public interface FragmentNavigation {
}

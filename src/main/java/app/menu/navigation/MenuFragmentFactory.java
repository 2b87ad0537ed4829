/*
 * Member-less interface implemented by the menu screen fragment factory.
 */
package app.menu.navigation;

public interface MenuFragmentFactory {
}

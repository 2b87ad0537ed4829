/*
 * Empty holder type with no fields or methods, so it carries no state or behavior.
 */
package app.ui.navigation.listeners;

public class NavigationFooterHolder {
}

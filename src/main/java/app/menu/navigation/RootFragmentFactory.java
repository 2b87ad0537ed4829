package app.menu.navigation;

/**
 * MenuNavigator casts this to MenuRootFragmentFactory before use, so any other implementation
 * throws ClassCastException.
 */
public interface RootFragmentFactory {
}

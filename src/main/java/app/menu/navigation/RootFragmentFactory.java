package app.menu.navigation;

/**
 * MenuNavigator casts this to MenuRootFragmentFactory before use, so any other implementation
 * throws ClassCastException.
 */
public interface RootFragmentFactory {

    /**
     * @return a new fragment showing the menu's root.
     */
    androidx.fragment.app.Fragment createFragment(MenuRootScreen menuRoot);
}

package app.developer.menu.navigation;

/** Marks a holder of what is needed to navigate between fragments. */
public interface FragmentNavigation {
}

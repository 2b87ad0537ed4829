/*
 * Turns a checkout resolution into a navigation event for the menu router. A completed order
 * yields the pay-screen event. A successful resolution yields a root-setup event carrying a menu
 * root built by the injected item factory. Any other resolution is rejected.
 */
package app.menu.mapping;

import app.checkout.menu.state.CheckoutResolution;
import d.m.a.c.mapping.NewEntityMapper;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigationEvent;
import kotlin.jvm.internal.Intrinsics;

/**
 * A mapper that converts domain state into state that the router understands.
 */
public final class MenuScreenRouteMapper implements NewEntityMapper {
    public final MenuItemFactory menuScreenFactory;

    public MenuScreenRouteMapper(MenuItemFactory menuItemFactory) {
        Intrinsics.checkParameterIsNotNull(menuItemFactory, "menuScreenFactory");

        this.menuScreenFactory = menuItemFactory;
    }

    public MenuNavigationEvent map(CheckoutResolution domainState) {
        Intrinsics.checkParameterIsNotNull(domainState, "domainState");

        if (Intrinsics.areEqual(domainState, CheckoutResolution.OrderComplete.INSTANCE)) {
            return MenuNavigationEvent.PayScreenEvent.INSTANCE;
        }

        // Success is the only resolution that carries the location id, menu URL and cart needed to
        // build a menu root.
        if (domainState instanceof CheckoutResolution.Success) {
            CheckoutResolution.Success success = (CheckoutResolution.Success) domainState;

            // The selected ready time is read through the cart's configuration, so the success's
            // cart result must hold a cart.
            return new MenuNavigationEvent.SetupRootEvent(menuScreenFactory.createMenuRoot(success.locationId, success.menuUrl, success.cartResult.getCart().configuration.getSelectedReadyTime()));
        }

        // Resolutions such as Inactive or LocationError reach this line and throw
        // IllegalArgumentException, so callers must pass only routable states.
        throw new IllegalArgumentException("Unexpected domain state " + domainState);
    }

    @Override
    public Object convertToNewEntity(Object obj) {
        // An argument that is not a CheckoutResolution fails the cast with ClassCastException
        // before map runs.
        return map((CheckoutResolution) obj);
    }
}

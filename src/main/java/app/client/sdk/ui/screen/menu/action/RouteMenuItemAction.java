/*
 * An RxJava Action0 that, when called, sends the single ReviewOrderEvent instance through the
 * router's event sender, keeping no state beyond that router.
 */
package app.client.sdk.ui.screen.menu.action;

import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;

import app.menu.navigation.MenuNavigationEvent;

import rx.functions.Action0;

public final class RouteMenuItemAction implements Action0 {
    public final MenuItemActionRouter router;

    public RouteMenuItemAction(MenuItemActionRouter router) {
        this.router = router;
    }

    @Override
    public final void call() {
        router.eventSender.invoke(MenuNavigationEvent.ReviewOrderEvent.INSTANCE);
    }
}

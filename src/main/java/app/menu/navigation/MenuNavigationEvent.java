/*
 * Defines the navigation requests that MenuNavigator handles. Three events carry one payload each
 * (a menu item, a menu entry or a root screen) and compare and hash by that field alone, so two
 * events with equal payloads are equal. The other three carry nothing, expose a shared INSTANCE
 * and keep Object's identity equality, which matters for how MenuNavigator matches them.
 */
package app.menu.navigation;

import com.meldelia.levelup.core.model.ixletra.MenuItem;

import java.util.Objects;

public abstract class MenuNavigationEvent {

    public static final class MenuItemDetailEvent extends MenuNavigationEvent {
        /**
         * May be null for equals and hashCode, but MenuNavigator reads its id, so a null item
         * fails there.
         */
        public final MenuItem menuItem;

        public MenuItemDetailEvent(MenuItem menuItem) {
            this.menuItem = menuItem;
        }

        @Override
        public String toString() {
            // The printed label differs from the class name, so log output shows
            // MenuItemDetailScreen.
            return "MenuItemDetailScreen(menuItem=" + this.menuItem + ")";
        }

        @Override
        public int hashCode() {
            MenuItem menuItem = this.menuItem;
            return menuItem != null ? menuItem.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuNavigationEvent.MenuItemDetailEvent) {
                    MenuNavigationEvent.MenuItemDetailEvent event = (MenuNavigationEvent.MenuItemDetailEvent) other;
                    if (Objects.equals(this.menuItem, event.menuItem)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class NextScreenEvent extends MenuNavigationEvent {
        /**
         * The entry MenuNavigator hands to its screen fragment factory to build the next fragment.
         */
        public final MenuEntry screen;

        public NextScreenEvent(MenuEntry screen) {
            this.screen = screen;
        }

        @Override
        public String toString() {
            return "NextScreen(screen=" + this.screen + ")";
        }

        @Override
        public int hashCode() {
            MenuEntry screen = this.screen;
            return screen != null ? screen.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuNavigationEvent.NextScreenEvent) {
                    MenuNavigationEvent.NextScreenEvent event = (MenuNavigationEvent.NextScreenEvent) other;
                    if (Objects.equals(this.screen, event.screen)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class SetupRootEvent extends MenuNavigationEvent {
        /**
         * The root MenuNavigator hands to its root fragment factory before showing the result.
         */
        public final MenuRootScreen menuRoot;

        public SetupRootEvent(MenuRootScreen menuRoot) {
            this.menuRoot = menuRoot;
        }

        @Override
        public String toString() {
            return "SetupRoot(menuRoot=" + this.menuRoot + ")";
        }

        @Override
        public int hashCode() {
            MenuRootScreen menuRoot = this.menuRoot;
            return menuRoot != null ? menuRoot.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuNavigationEvent.SetupRootEvent) {
                    MenuNavigationEvent.SetupRootEvent event = (MenuNavigationEvent.SetupRootEvent) other;
                    if (Objects.equals(this.menuRoot, event.menuRoot)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class ReviewOrderEvent extends MenuNavigationEvent {
        /**
         * MenuNavigator matches this event with Objects.equals against INSTANCE, and since equals
         * is not overridden only this exact object opens the review-order screen.
         */
        public static final MenuNavigationEvent.ReviewOrderEvent INSTANCE = new MenuNavigationEvent.ReviewOrderEvent();

        public ReviewOrderEvent() {
        }
    }

    public static final class PayScreenEvent extends MenuNavigationEvent {
        /**
         * MenuNavigator matches this type with instanceof, so any instance works; INSTANCE just
         * spares an allocation.
         */
        public static final MenuNavigationEvent.PayScreenEvent INSTANCE = new MenuNavigationEvent.PayScreenEvent();

        public PayScreenEvent() {
        }
    }

    public static final class CloseEvent extends MenuNavigationEvent {
        /**
         * Also matched with instanceof; handling it clears the repository and finishes the
         * activity.
         */
        public static final MenuNavigationEvent.CloseEvent INSTANCE = new MenuNavigationEvent.CloseEvent();

        public CloseEvent() {
        }
    }
}

/*
 * Defines the two navigation requests as singleton subclasses, ShowConfiguration and
 * ShowDeveloperMenu, which NavigationEventHandler compares against their INSTANCE objects to
 * choose a fragment transaction.
 */
package app.developer.menu.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NavigationEvent {

    public NavigationEvent() {
    }

    /**
     * Both subclasses call this overload with null; it only delegates to the no-argument
     * constructor.
     */
    public NavigationEvent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /** Show a configuration screen. */
    public static final class ShowConfiguration extends NavigationEvent {
        public static final ShowConfiguration INSTANCE = new ShowConfiguration();

        public ShowConfiguration() {
            super(null);
        }
    }

    /** Show the developer menu. */
    public static final class ShowDeveloperMenu extends NavigationEvent {
        public static final ShowDeveloperMenu INSTANCE = new ShowDeveloperMenu();

        public ShowDeveloperMenu() {
            super(null);
        }
    }
}

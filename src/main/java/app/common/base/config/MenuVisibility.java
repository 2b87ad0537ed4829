package app.common.base.config;

/**
 * Where a menu is shown, which decides the items it may hold.
 */
public abstract class MenuVisibility {

    private MenuVisibility() {
    }

    /**
     * A screen's own options menu.
     */
    public static final class Standard extends MenuVisibility {

        public static final Standard INSTANCE = new Standard();

        private Standard() {
        }
    }
}

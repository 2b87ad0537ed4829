package app.menu.landing;

/**
 * What the menu landing screen sends its view model ({@link MenuLandingViewModel#dispatch}).
 */
public abstract class MenuLandingViewEvent {

    private MenuLandingViewEvent() {
    }

    /**
     * The screen started: the first event of the view model's event stream.
     */
    public static final class Start extends MenuLandingViewEvent {

        public static final Start INSTANCE = new Start();

        private Start() {
        }
    }

    /**
     * The user asked to go on with the order (to the menu): the cart is checked for checkout.
     */
    public static final class Checkout extends MenuLandingViewEvent {

        public static final Checkout INSTANCE = new Checkout();

        private Checkout() {
        }
    }
}

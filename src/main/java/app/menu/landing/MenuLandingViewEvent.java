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
}

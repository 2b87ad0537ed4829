package app.client.sdk.ui.fragment;

/**
 * Told each time the user interacts with the screen.
 */
public interface UserInteractionListener {

    /**
     * Called on each interaction of the user with the screen.
     */
    void onUserInteraction();
}

package app.ui.fragment;

/**
 * A fragment that keeps the screen on while the user is active (the pay code): its host
 * activity tells it of each user interaction.
 */
public interface UserInteractionHandler {

    /** Restarts the keep-screen-on period after a user interaction. */
    void refreshKeepScreenOn();
}

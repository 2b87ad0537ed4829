package app.client.sdk.ui.listener;

/**
 * Told when the app is locked behind its PIN screen or unlocked again.
 */
public interface AppLockListener {

    /**
     * @param isAppLocked whether the app is now locked.
     */
    void onVisibilityChanged(boolean isAppLocked);
}

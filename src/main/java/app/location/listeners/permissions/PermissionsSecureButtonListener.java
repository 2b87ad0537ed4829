package app.location.listeners.permissions;

import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;
import com.meldelia.levelup.ui.view.SecureButton;

/**
 * Secure button listener for {@link PermissionsRequestFragment}.
 */
public class PermissionsSecureButtonListener implements SecureButton.Listener {

    /**
     * The fragment context.
     */
    public final PermissionsRequestFragment fragment;

    /**
     * @param fragment the fragment context.
     */
    public PermissionsSecureButtonListener(final PermissionsRequestFragment fragment) {
        // Only stores the fragment; this class declares no listener methods of its own.
        this.fragment = fragment;
    }
}

package app.location.listeners.permissions;

import android.view.View;

import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

/**
 * Permission buttons click listener.
 */
public class PermissionsButtonClickListener implements View.OnClickListener {

    /**
     * The fragment context.
     */
    public final PermissionsRequestFragment fragment;

    /**
     * @param fragment the fragment context.
     */
    public PermissionsButtonClickListener(final PermissionsRequestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Routes by view id: button1 accepts, button2 rejects.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case android.R.id.button1:
                fragment.onAcceptClick(view);
                break;
            case android.R.id.button2:
                fragment.onRejectClick(view);
                break;
            default:
                // Registering this listener on any other view makes its clicks throw.
                throw new AssertionError("Unhandled click");
        }
    }
}

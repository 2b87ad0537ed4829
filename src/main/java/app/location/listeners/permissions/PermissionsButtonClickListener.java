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
     * Routes by view id: button1 goes to c, button2 to d.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case android.R.id.button1:
                fragment.c(view);
                break;
            case android.R.id.button2:
                fragment.d(view);
                break;
            default:
                // Registering this listener on any other view makes its clicks throw.
                throw new AssertionError("Unhandled click");
        }
    }
}

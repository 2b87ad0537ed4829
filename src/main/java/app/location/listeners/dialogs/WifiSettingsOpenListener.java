/*
 * Dialog button listener that forwards every click to the owning fragment's onDialogCancelled. It
 * opens no settings screen itself.
 */
package app.location.listeners.dialogs;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractWifiSettingsDialogFragment;

/**
 * Button listener that calls {@link AbstractWifiSettingsDialogFragment#onDialogCancelled()}.
 */
public class WifiSettingsOpenListener implements DialogInterface.OnClickListener {

    /**
     * Our owning fragment.
     */
    public final AbstractWifiSettingsDialogFragment fragment;

    /**
     * @param owningFragment our owning fragment.
     */
    public WifiSettingsOpenListener(final AbstractWifiSettingsDialogFragment owningFragment) {
        this.fragment = owningFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The which argument is ignored, so the button this listener is attached to does not
        // change the call.
        fragment.onDialogCancelled();
    }
}

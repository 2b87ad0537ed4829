package app.location.listeners.dialogs;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractWifiSettingsDialogFragment;

/**
 * Button listener that calls {@link AbstractWifiSettingsDialogFragment#openWifiSettings()}.
 */
public class WifiSettingsCancelListener implements DialogInterface.OnClickListener {

    /**
     * The owning fragment.
     */
    public final AbstractWifiSettingsDialogFragment fragment;

    /**
     * @param fragment fragment that owns us.
     */
    public WifiSettingsCancelListener(final AbstractWifiSettingsDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards every click, whatever the button, to the fragment's openWifiSettings.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.openWifiSettings();
    }
}

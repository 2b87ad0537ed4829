package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.strings.StringResourceIds;
import app.location.listeners.dialogs.WifiSettingsCancelListener;
import app.location.listeners.dialogs.WifiSettingsOpenListener;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * A dialog that offers to open the WiFi settings screen.
 */
public abstract class AbstractWifiSettingsDialogFragment extends DialogFragment {

    /**
     * The title text bundle key.
     */
    public static final String TITLE_TEXT_KEY = FragmentHelper.makeKeyForFragment(
            AbstractWifiSettingsDialogFragment.class, "titleText");

    /**
     * The message text bundle key.
     */
    public static final String MESSAGE_TEXT_KEY = FragmentHelper.makeKeyForFragment(
            AbstractWifiSettingsDialogFragment.class, "messageText");

    /**
     * Get the string resource ID for the negative button label.
     *
     * @return the resource ID.
     */
    public int getNegativeButtonLabel() {
        // Subclasses may override this to relabel the negative button. It is read each time
        // onCreateDialog builds the dialog.
        return StringResourceIds.levelup_generic_cancel;
    }

    /**
     * Get the string resource ID for the positive button label.
     *
     * @return the resource ID.
     */
    public int getPositiveButtonLabel() {
        return StringResourceIds.levelup_generic_wifi_settings;
    }

    /**
     * Respond to the dialog being dismissed via a cancel action.
     */
    public abstract void onDialogCancelled();

    /**
     * Launch the WiFi settings screen to allow the user to make a change.
     */
    public void openWifiSettings() {
        // Request code 1 is the only one this class sends, so any result from the settings screen
        // comes back to this fragment's onActivityResult with that code.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
    }

    /**
     * The title and message are read without null checks because onAttach runs earlier in the
     * lifecycle and has already rejected a bundle missing either one.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Bundle arguments = getArguments();

        final CharSequence titleText = arguments.getCharSequence(TITLE_TEXT_KEY);
        final CharSequence messageText = arguments.getCharSequence(MESSAGE_TEXT_KEY);

        final Activity activity = requireActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(titleText);
        builder.setMessage(messageText);
        builder.setPositiveButton(getPositiveButtonLabel(), new WifiSettingsCancelListener(this));
        builder.setNegativeButton(getNegativeButtonLabel(), new WifiSettingsOpenListener(this));

        return builder.create();
    }

    /**
     * Fails fast when the fragment is attached without title or message text, before
     * onCreateDialog tries to read them.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        /*
         * The title and message arguments are required to build the dialog.
         */
        if ((arguments == null)
                || (arguments.getCharSequence(TITLE_TEXT_KEY) == null)
                || (arguments.getCharSequence(MESSAGE_TEXT_KEY)) == null) {
            throw new IllegalArgumentException("Fragment arguments must contain title and "
                    + "message text");
        }
    }

    /**
     * Cancellation, such as a back press or a touch outside, reaches the subclass hook only after
     * the framework's own cancel handling has run.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        onDialogCancelled();
    }
}

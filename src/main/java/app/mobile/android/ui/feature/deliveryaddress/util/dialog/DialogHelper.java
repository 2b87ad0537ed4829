package app.mobile.android.ui.feature.deliveryaddress.util.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.mobile.client.ui.text.FormattedText;

/**
 * Shows the delivery address screens' messages in a dialog with an OK button.
 */
public final class DialogHelper {

    @NonNull
    public final Context context;

    public DialogHelper(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Shows message in a dialog.
     */
    public void show(@NonNull final FormattedText message) {
        new AlertDialog.Builder(context)
                .setMessage(message.resolve(context))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

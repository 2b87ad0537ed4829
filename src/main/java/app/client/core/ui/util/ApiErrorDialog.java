package app.client.core.ui.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.client.core.model.error.ApiError;
import d.k.a.a.f.g.i_2;

/**
 * Shows an error the web API answered with: its title and message, and an OK button.
 */
public final class ApiErrorDialog {

    @NonNull
    public final Activity activity;

    @NonNull
    public final ApiError error;

    public ApiErrorDialog(@NonNull final Activity activity, @NonNull final ApiError error) {
        this.activity = activity;
        this.error = error;
    }

    /**
     * @param finishOnDismiss whether the activity finishes when the dialog goes away.
     */
    public void show(final boolean finishOnDismiss) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(i_2.b(activity, error.response))
                .setMessage(i_2.a(activity, error.response))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (finishOnDismiss) {
            dialog.setOnDismissListener(d -> activity.finish());
        }
        dialog.show();
    }
}

package com.shared.android.app.helper.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.Error;

import java.util.List;

import app.resources.strings.StringResourceIds;
import app.tracking.AnalyticsKt;
import network.upload.ApiResponse2;

/**
 * The general helpers, plus those of failed requests: the title and message of their error
 * dialog, short messages and the analytics events of errors.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * @return the title of the error dialog of the failed request.
     */
    @NonNull
    public static CharSequence getErrorTitle(@NonNull final Context context,
            @NonNull final ApiResponse2 response) {
        return context.getString(titleOf(String.valueOf(response.status)));
    }

    /**
     * @return the message of the error dialog of the failed request: the server's own message
     * when it sent one, else one for the kind of failure.
     */
    @NonNull
    public static CharSequence getErrorMessage(@NonNull final Context context,
            @NonNull final ApiResponse2 response) {
        return messageOf(context, String.valueOf(response.status), response.errors);
    }

    @StringRes
    private static int titleOf(@NonNull final String status) {
        switch (status) {
            case "UPGRADE":
                return StringResourceIds.levelup_error_dialog_title_upgrade;
            case "MAINTENANCE":
            case "ERROR_MAINTENANCE":
                return StringResourceIds.levelup_error_dialog_title_maintenance;
            default:
                return StringResourceIds.levelup_error_dialog_title_default;
        }
    }

    @NonNull
    private static CharSequence messageOf(@NonNull final Context context,
            @NonNull final String status, @Nullable final List<Error> errors) {
        if (errors != null && !errors.isEmpty() && !isNullOrEmpty(errors.get(0).getMessage())) {
            return errors.get(0).getMessage();
        }
        switch (status) {
            case "LOGIN_REQUIRED":
                return context.getString(StringResourceIds.levelup_error_dialog_msg_login_required);
            case "UPGRADE":
                return context.getString(StringResourceIds.levelup_error_dialog_msg_upgrade);
            case "MAINTENANCE":
            case "ERROR_MAINTENANCE":
                return context.getString(StringResourceIds.levelup_error_dialog_msg_maintenance);
            case "ERROR_NETWORK":
                return context.getString(StringResourceIds.levelup_error_dialog_msg_io_network);
            default:
                return context.getString(StringResourceIds.levelup_error_dialog_msg_generic);
        }
    }

    /**
     * Shows a short message.
     */
    public static void showMessage(@NonNull final Context context, @StringRes final int messageResId) {
        Toast.makeText(context.getApplicationContext(), messageResId, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs an analytics event.
     */
    public static void logEvent(@NonNull final String name, @NonNull final String category,
            @Nullable final String label, @Nullable final Long value) {
        AnalyticsKt.logEvent(name, category, label, value);
    }
}

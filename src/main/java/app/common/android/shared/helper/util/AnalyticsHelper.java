package app.common.android.shared.helper.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.resources.strings.StringResourceIds;
import app.tracking.AnalyticsKt;

/**
 * The general helpers, plus tracking of user actions and logging the user out with a message.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * Tracks a user action under its category, with a label and a value.
     */
    public static void trackEvent(@NonNull final String category, @NonNull final String action,
            @Nullable final String label, @Nullable final Long value) {
        AnalyticsKt.logEvent(action, category, label, value);
    }

    /**
     * Tracks a user action whose category, action and label are string resources.
     */
    public static void trackEventFromResources(@NonNull final Context context,
            @StringRes final int categoryResId, @StringRes final int actionResId,
            @StringRes final int labelResId) {
        trackEvent(context.getString(categoryResId), context.getString(actionResId),
                context.getString(labelResId), null);
    }

    /**
     * Tells the user why, then logs them out: the log out screen replaces every open screen.
     */
    public static void logOutWithMessage(@NonNull final Activity activity,
            @StringRes final int messageResId) {
        Toast.makeText(activity.getApplicationContext(), messageResId, Toast.LENGTH_LONG).show();
        startActivityFrom(activity, createIntent(activity, StringResourceIds.levelup_activity_logout));
    }
}

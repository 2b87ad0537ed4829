package app.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.shared.android.app.helper.util.AnalyticsHelper;

import network.upload.ApiResponse2;

/**
 * Shows the error of a failed request to the user, in the same dialog (title and message from the
 * server's response) that the request callbacks show; one such dialog at a time.
 */
public final class ErrorHandler {

    @NonNull
    private final FragmentActivity activity;

    @NonNull
    private final ApiResponse2 response;

    public ErrorHandler(@NonNull final FragmentActivity activity, @NonNull final ApiResponse2 response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * Shows the error dialog, unless one already shows or the error is transient (the request is
     * being retried).
     *
     * @param isTransient true if the error is transient.
     */
    public void show(final boolean isTransient) {
        if (isTransient) {
            return;
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final String tag = BasicDialogFragment.class.getName();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            BasicDialogFragment.newInstance(AnalyticsHelper.getErrorTitle(activity, response),
                    AnalyticsHelper.getErrorMessage(activity, response), false)
                    .show(fragmentManager, tag);
        }
    }
}

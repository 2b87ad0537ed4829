package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import network.upload.ApiResponse2;
import com.app.sdk.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.UpdateRequiredDialogFragment;
import com.shared.android.app.helper.util.AnalyticsHelper;

/**
 * Callback that handles upgrade-required, login-required and other errors with default dialogs
 * and analytics events.
 * <p>
 * Unless you want custom behavior, you should not need to override anything in this class.
 */
public abstract class AbstractErrorHandlingCallback<T extends Parcelable> extends AbstractLevelUpResponseParsingCallback<T> {

    public AbstractErrorHandlingCallback() {
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractErrorHandlingCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * When the user must log in, this callback by default emits an analytics event and shows the
     * login required message.
     */
    @Override
    public void onLoginRequired(@NonNull final FragmentActivity activity,
                                @NonNull final ApiResponse2 response) {
        // The action is the activity's class name; the label and value are null.
        AnalyticsHelper.logEvent(
                activity.getString(R.string.levelup_analytics_category_error_logout_redirect),
                activity.getClass().getName(), (String) null, (Long) null);

        AnalyticsHelper.showMessage(activity, R.string.levelup_error_dialog_msg_login_required);
    }

    /**
     * When an upgrade is required, this callback by default emits an analytics event and shows an
     * {@link UpdateRequiredDialogFragment} unless one is already shown.
     */
    @Override
    public void onUpgradeRequired(@NonNull final FragmentActivity activity,
                                  @NonNull final ApiResponse2 response) {

        AnalyticsHelper.logEvent(activity.getString(
                R.string.levelup_analytics_category_error_upgrade_dialog_shown),
                activity.getClass().getName(), (String) null, (Long) null);
        // The dialog class name serves as its tag, so repeated upgrade errors show only one
        // dialog.
        final String tag = UpdateRequiredDialogFragment.class.getName();
        if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            // no existing dialog
            UpdateRequiredDialogFragment.newInstance(activity)
                    .show(activity.getSupportFragmentManager(), tag);
        }
    }

    @CallSuper
    @Override
    public void showErrorDialog(@NonNull final FragmentActivity activity,
                                @NonNull final ApiResponse2 response, final boolean isTransient) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        final String tag = BasicDialogFragment.class.getName();
        // Only one error dialog is shown at a time. While one is showing, later errors display
        // nothing, and shouldShowErrorDialog is not even asked.
        if (fm.findFragmentByTag(tag) == null) {
            if (shouldShowErrorDialog(activity, response, isTransient)) {
                // createErrorDialog also logs the analytics event, so that event is logged only
                // when a dialog is actually created.
                final BasicDialogFragment frag = createErrorDialog(activity, response);
                frag.show(fm, tag);
            }
        }
    }

    /**
     * Override to provide your custom error message. If you do this, it is your responsibility to
     * log the error.
     *
     * @param activity reference to the parent activity adding the callback
     * @param response response used to parse status code
     * @return a custom error dialog to display
     */
    @NonNull
    public BasicDialogFragment createErrorDialog(@NonNull final FragmentActivity activity,
                                                 @NonNull final ApiResponse2 response) {
        final CharSequence title = AnalyticsHelper.getErrorTitle(activity, response);
        final CharSequence message = AnalyticsHelper.getErrorMessage(activity, response);
        // The label joins title and message, for example "Error: Try again".
        AnalyticsHelper.logEvent(
                activity.getString(R.string.levelup_analytics_category_error_dialog_shown),
                activity.getClass().getName(),
                title + ": " + message,
                null
        );
        return BasicDialogFragment.newInstance(title, message, false);
    }

    /**
     * Triggered after an error has been handled.
     * <p>
     * It is useful to remove any placeholders like loading spinners, and re-enable any disabled
     * UI components.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    response used to parse status code
     * @param isTransient If true, the last retry attempt failed.
     */
    @Override
    public void onError(@NonNull final FragmentActivity activity,
                        @NonNull final ApiResponse2 response,
                        final boolean isTransient) {
    }

    /**
     * Decides whether the error dialog is shown for the failed operation.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    response used to determine which error message to show
     * @param isTransient {@code true} if it has been determined that error is transient
     * @return {@code true} if the error is not transient, which causes the error dialog to
     * display. Override to provide custom behavior.
     */
    public boolean shouldShowErrorDialog(@NonNull final FragmentActivity activity,
                                         @NonNull final ApiResponse2 response, final boolean isTransient) {
        // Transient errors show no dialog by default.
        return !isTransient;
    }
}

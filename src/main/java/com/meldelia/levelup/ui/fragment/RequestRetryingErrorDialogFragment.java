package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.AbstractRequest;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import network.upload.ApiResponse;
import app.shared.base.ui.listeners.AbortClickListener;
import app.shared.base.ui.listeners.RetryClickListener;

/**
 * Basic {@link androidx.fragment.app.DialogFragment} that displays an error message and "Abort"
 * and "Retry" buttons.
 */
public final class RequestRetryingErrorDialogFragment extends AbstractRetryingBasicDialogFragment {

    /**
     * The {@link String} key under which the network request is stored in the arguments.
     */
    public static final String requestKey = AnalyticsHelper.getArgumentKey(RequestRetryingErrorDialogFragment.class,
            "mRequest");

    /**
     * The {@link String} key under which the fragment tag for the {@link LevelUpWorkerFragment}
     * that will create the network request is stored in the arguments.
     */
    public static final String retryWorkerFragmentTagKey = AnalyticsHelper.getArgumentKey(
            RequestRetryingErrorDialogFragment.class, "mRetryWorkerFragmentTag");

    /**
     * The {@link String} key under which the callback is stored in the arguments.
     */
    public static final String callbackKey = AnalyticsHelper.getArgumentKey(RequestRetryingErrorDialogFragment.class,
            "mCallback");

    /**
     * The callback provided for the {@link LevelUpWorkerFragment}.
     */
    public LevelUpWorkerCallback<Parcelable> callback;

    /**
     * The fragment tag for the {@link LevelUpWorkerFragment} that will create the network request.
     */
    public String retryWorkerFragmentTag;

    /**
     * The network request this fragment provides a retry option for.
     */
    public AbstractRequest request;

    /**
     * Whether to finish the activity when the dialog is cancelled.
     */
    public boolean finishOnDismiss;

    /**
     * Get whether the activity is finished when the dialog is cancelled.
     *
     * @param fragment the {@link RequestRetryingErrorDialogFragment}.
     * @return the finish on dismiss setting.
     */
    public static boolean isFinishOnDismiss(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        return fragment.finishOnDismiss;
    }

    /**
     * The {@link String} key under which to put the finish on dismiss argument.
     */
    public static final String finishOnDismissKey = AnalyticsHelper.getArgumentKey(RequestRetryingErrorDialogFragment.class,
            "mFinishOnDismiss");

    /**
     * Gets the fragment tag identifying the {@link LevelUpWorkerFragment} who owns this dialog.
     */
    @NonNull
    public static String getRetryWorkerFragmentTag(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        return fragment.retryWorkerFragmentTag;
    }

    /**
     * Get the request to be retried.
     *
     * @return {@link AbstractRequest}
     */
    @NonNull
    public static AbstractRequest getRequest(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        return fragment.request;
    }

    /**
     * Get the callback used to receive events from the {@link LevelUpWorkerFragment} who owns this
     * dialog.
     *
     * @return {@link LevelUpWorkerCallback}
     */
    @NonNull
    public static LevelUpWorkerCallback<Parcelable> getCallback(@NonNull final RequestRetryingErrorDialogFragment fragment) {
        return fragment.callback;
    }

    /**
     * Builds a new listener on every call, bound to this fragment instance.
     */
    @Override
    public DialogInterface.OnClickListener getAbortListener() {
        return new AbortClickListener(this);
    }

    @Override
    public DialogInterface.OnClickListener getRetryListener() {
        return new RetryClickListener(this);
    }

    /**
     * Arguments must already hold the keys written by putArguments. getArguments() is used without
     * a null check, so attaching this fragment without arguments throws.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();

        // The type argument of the callback is not checked when it is read back. Whatever
        // Parcelable was stored under callbackKey is assigned.
        callback = args.getParcelable(callbackKey);
        request = (AbstractRequest) args.getParcelable(requestKey);
        retryWorkerFragmentTag = args.getString(retryWorkerFragmentTagKey);
        // A missing key reads as true. The host activity is finished on cancel unless putArguments
        // was given false.
        finishOnDismiss = args.getBoolean(finishOnDismissKey, true);
    }

    /**
     * Runs when the dialog is cancelled, not on every dismissal. The Abort and Retry buttons use
     * the separate listener objects built above.
     */
    @Override
    public void onCancel(@NonNull final DialogInterface dialog) {
        if (finishOnDismiss) {
            requireActivity().finish();
        }
    }

    /**
     * Helper method to put all of the arguments in the correct keys for a
     * {@link RequestRetryingErrorDialogFragment}.
     *
     * @param args the {@link Bundle} to put all of the arguments into.
     * @param title the title for the dialog.
     * @param message the message for the dialog.
     * @param callback the {@link LevelUpWorkerCallback} to notify after failing.
     * @param request the {@link AbstractRequest} to retry.
     * @param retryWorkerFragmentTag the fragment tag identifying the {@link LevelUpWorkerFragment}
     *                               that created the {@link #request}.
     * @param finish whether to finish when the dialog is dismissed.
     *
     * @see #initArguments(Bundle, String, String)
     */
    public void putArguments(@NonNull final Bundle args, @NonNull final String title,
                             @NonNull final String message, @NonNull final LevelUpWorkerCallback<?> callback,
                             @NonNull final AbstractRequest request,
                             @NonNull final String retryWorkerFragmentTag, final boolean finish) {
        // Title, message and the values below all go into the one Bundle. onAttach reads them back
        // with the same keys.
        super.initArguments(args, title, message);

        args.putParcelable(callbackKey, callback);
        // Both the callback and the request are stored as Parcelables. They must survive parceling
        // so the dialog can be rebuilt after recreation.
        args.putParcelable(requestKey, request);
        args.putString(retryWorkerFragmentTagKey, retryWorkerFragmentTag);
        args.putBoolean(finishOnDismissKey, finish);
    }
}

package com.meldelia.levelup.ui.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

/**
 * A callback with retry support.
 * 
 * @param <T> the type of the parsed response object.
 */
public abstract class AbstractRetryingRefreshCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    /**
     * The request to be retried when a user presses "retry".
     */
    public final AbstractRequest request;

    /**
     * The request tag.
     */
    public final String tag;

    /**
     * Whether retry is enabled.
     */
    public final boolean retryEnabled;

    /**
     * Constructor.
     * 
     * @param requestToUse the request to be retried when a user presses
     *        "retry".
     * @param tagToUse the request tag.
     */
    public AbstractRetryingRefreshCallback(final AbstractRequest requestToUse,
            final String tagToUse) {
        this(requestToUse, tagToUse, true);
    }

    /**
     * Constructor.
     * 
     * @param requestToUse the request to be retried when a user presses
     *        "retry".
     * @param tagToUse the request tag.
     * @param enableRetry whether to enable the retry button.
     */
    public AbstractRetryingRefreshCallback(final AbstractRequest requestToUse,
            final String tagToUse, final boolean enableRetry) {
        request = requestToUse;
        tag = tagToUse;
        retryEnabled = enableRetry;
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractRetryingRefreshCallback(final Parcel in) {
        super(in);
        request = in.readParcelable(AbstractRequest.class.getClassLoader());
        tag = in.readString();
        retryEnabled = in.readInt() == 1;
    }

    @Override
    public void onFinish(final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onStart(final FragmentActivity activity) {
        activity.setProgressBarIndeterminate(true);
        activity.setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Will display the result of a response to the user if appropriate. This
     * method will also handle creating a UI that will allow the user to retry
     * the request.
     * 
     * @param activity the activity to get fragment manager so that we can
     *        create and show the dialog.
     * @param response the response that may contain an error.
     * @param networkError true if the error is network error for the request
     *        indicated by {@code response}.
     */
    @Override
    public final void showErrorDialog(final FragmentActivity activity,
            final ApiResponse2 response, final boolean networkError) {
        if (shouldShowErrorDialog(activity, response, networkError)) {
            final FragmentManager fm = activity.getSupportFragmentManager();

            if (null == fm.findFragmentByTag(RequestRetryingErrorDialogFragment.class.getName())) {
                final String errorTitle = (String) i_2.b(activity, response);
                final String errorMessage = (String) i_2.a(activity, response);

                final RequestRetryingErrorDialogFragment fragment = new RequestRetryingErrorDialogFragment();
                fragment.putArguments(new Bundle(), errorTitle, errorMessage, this, request, tag,
                        retryEnabled);

                // Add the dialog without a container view and commit.
                final FragmentManager fragmentManagerImpl = (FragmentManager) fm;
                final FragmentTransaction transaction = fragmentManagerImpl.beginTransaction();
                transaction.add(0, fragment, RequestRetryingErrorDialogFragment.class.getName());
                transaction.commit();
            }
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(request, flags);
        dest.writeString(tag);
        dest.writeInt(retryEnabled ? 1 : 0);
    }

}

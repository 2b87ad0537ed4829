package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse2;

/**
 * A callback which does not display an error message.
 * 
 * @param <T> the type of the parsed response object.
 */
public abstract class AbstractSilentRefreshCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    /**
     * Constructor.
     */
    public AbstractSilentRefreshCallback() {
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractSilentRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public void showErrorDialog(final FragmentActivity activity,
            final ApiResponse2 response, final boolean networkError) {
        // Do nothing.
    }

    @Override
    public void onStart(final FragmentActivity activity) {
        activity.setProgressBarIndeterminate(true);
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onFinish(final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }

}

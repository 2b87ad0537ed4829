package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import app.resources.strings.StringResourceIds;

/**
 * A callback that shows a progress dialog while a request is submitted.
 * 
 * @param <T> the type of the parsed response object.
 */
public abstract class AbstractSubmitRequestCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    /**
     * Constructor.
     */
    public AbstractSubmitRequestCallback() {
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractSubmitRequestCallback(final Parcel in) {
        super(in);
    }

    @Override
    public void onFinish(final FragmentActivity activity) {
        ProgressDialogFragment.dismissIfShown(activity.getSupportFragmentManager());
    }

    @Override
    public void onStart(final FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();

        if (null == fm.findFragmentByTag(ProgressDialogFragment.class.getName())) {
            ProgressDialogFragment.newInstance(false,
                    Integer.valueOf(StringResourceIds.levelup_progress_dialog_default_text)).show(
                    fm, ProgressDialogFragment.class.getName());
        }
    }

}

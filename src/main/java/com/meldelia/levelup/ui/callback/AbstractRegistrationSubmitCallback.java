package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.factory.json.RegistrationJsonFactory;

import network.upload.ApiResponse2;
import network.upload.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract implementation of a registration submit callback.
 */
public abstract class AbstractRegistrationSubmitCallback extends
        AbstractSubmitRequestCallback<Registration> {

    public AbstractRegistrationSubmitCallback() {
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractRegistrationSubmitCallback(final Parcel in) {
        super(in);
    }

    @Override
    public final boolean shouldShowErrorDialog(final FragmentActivity activity,
            final ApiResponse2 response, final boolean networkError) {
        return ResponseStatus.ERROR_NOT_FOUND != response.status;
    }

    @Override
    public final void onSuccess(final FragmentActivity activity,
            final Registration result, final boolean isCached) {
        onRegistrationSubmitted(activity, result);
    }

    @Override
    public final Registration parseBody(final Context c,
            final ApiResponse2 response) throws JSONException {
        return new RegistrationJsonFactory().from(new JSONObject(response.body));
    }

    /**
     * Called after a new registration is submitted.
     * 
     * @param activity the {@link FragmentActivity} when the request has been
     *        completed.
     * @param result the newly registered user, or null if it was not found.
     */
    public abstract void onRegistrationSubmitted(FragmentActivity activity,
            Registration result);

    @Override
    public final void onError(final FragmentActivity activity,
            final ApiResponse2 response, final boolean networkError) {
        if (ResponseStatus.ERROR_NOT_FOUND == response.status) {
            onRegistrationSubmitted(activity, null);
        }
    }

}

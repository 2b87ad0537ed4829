package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;

import app.provider.UserUris;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the logged-in user: parses the user and stores it in the users table.
 */
public class UserRefreshCallback extends AbstractRetryingRefreshCallback<User> {

    public static final Parcelable.Creator<UserRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(UserRefreshCallback.class);

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param tag the tag of the request's worker fragment.
     */
    public UserRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public UserRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public User parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final User user = new UserJsonFactory().from(new JSONObject(response.body));
        i_2.a(context, UserUris.getContentUri(context), UserUris.toContentValues(user), "");
        return user;
    }
}

package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;

import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Refreshes the user's saved addresses; subclasses act on the parsed list.
 */
public class UserAddressListRefreshCallback extends AbstractRetryingRefreshCallback<UserAddressList> {

    public static final Parcelable.Creator<UserAddressListRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(UserAddressListRefreshCallback.class);

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param tag the tag of the request's worker fragment.
     */
    public UserAddressListRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public UserAddressListRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public UserAddressList parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        return new UserAddressList(
                new UserAddressJsonFactory().fromList(new JSONArray(response.body)));
    }
}

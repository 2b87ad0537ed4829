package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;

import app.levelup.sdk.core.data.provider.UserAddressUriProvider;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's saved addresses: parses the list and puts it in the user addresses table
 * in place of the stored ones; subclasses act on the parsed list.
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
        final UserAddressList addresses = new UserAddressList(
                new UserAddressJsonFactory().fromList(new JSONArray(response.body)));
        final Uri uri = UserAddressUriProvider.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final UserAddress address : addresses) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(UserAddressUriProvider.toContentValues(address)).build());
        }
        i_2.a(context, uri.getAuthority(), operations);
        return addresses;
    }
}

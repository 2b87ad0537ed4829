package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import app.provider.LocationsContract;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes one location: parses it and stores it in the locations table.
 */
public class LocationRefreshCallback extends AbstractRetryingRefreshCallback<Location> {

    public static final Parcelable.Creator<LocationRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(LocationRefreshCallback.class);

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param tag the tag of the request's worker fragment.
     */
    public LocationRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public LocationRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public Location parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final Location location = new LocationJsonFactory().from(new JSONObject(response.body));
        i_2.a(context, LocationsContract.getContentUri(context),
                LocationsContract.toContentValues(location), "id");
        return location;
    }
}

package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import app.provider.LocationsContract;
import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Date;

/**
 * Callback of a page of locations: parses the page, with the link to the next one, and stores
 * each location in the locations table stamped with the time the refresh started (so that
 * locations older than a refresh can be told apart).
 */
public final class LocationListRefreshCallback extends AbstractErrorHandlingCallback<LocationList> {

    public static final Parcelable.Creator<LocationListRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    LocationListRefreshCallback.class);

    /**
     * When the refresh started.
     */
    @NonNull
    public final Date refreshStart;

    /**
     * A refresh starting now.
     */
    public LocationListRefreshCallback() {
        this(new Date());
    }

    /**
     * @param refreshStart when the refresh started.
     */
    public LocationListRefreshCallback(@NonNull final Date refreshStart) {
        this.refreshStart = refreshStart;
    }

    public LocationListRefreshCallback(@NonNull final Parcel in) {
        super(in);
        refreshStart = new Date(in.readLong());
    }

    @Override
    public LocationList parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final LocationList locations = new LocationList(
                new LocationJsonFactory().fromList(new JSONArray(response.body)),
                response.getNextPageLink());
        final Uri uri = LocationsContract.getContentUri(context);
        for (final Location location : locations) {
            i_2.a(context, uri, LocationsContract.toContentValues(location, refreshStart), "id");
        }
        return locations;
    }

    @Override
    public void onStart(@NonNull final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onFinish(@NonNull final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(refreshStart.getTime());
    }
}

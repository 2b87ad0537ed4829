package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Callback that parses a {@link LocationList} from the response body.
 * <p>
 * Unless you want custom behavior, you should not need to override anything in this class.
 *
 * @see AbstractRetryingRefreshCallback
 */
public abstract class AbstractLocationListRefreshCallback extends AbstractRetryingRefreshCallback<LocationList> {

    /**
     * @param refresh   request passed to the superclass
     * @param hyperlink tag passed to the superclass
     */
    public AbstractLocationListRefreshCallback(@NonNull final AbstractRequest refresh, @NonNull final String hyperlink) {
        super(refresh, hyperlink);
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractLocationListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    public LocationList parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        final String body = response.body;
        // A null or empty body fails with no cause instead of being reported as a JSON error.
        if (TextUtils.isEmpty(body)) {
            throw new LevelUpWorkerFragment.ResponseException(response, null);
        }

        // The body must be a JSON array; any other JSON value throws JSONException, which is
        // reported as a parsing error.
        final JSONArray json = new JSONArray(body);
        return new LocationList(new LocationJsonFactory().fromList(json), null);
    }
}

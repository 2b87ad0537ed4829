package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.ui.activity.PermissionsRequestActivity;

import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Callback of the request for the user's pending permissions requests: when there is one, it
 * opens the screen that asks the user to accept or reject it. Failures stay silent.
 */
public final class PermissionsRequestLaunchCallback extends
        AbstractSilentRefreshCallback<PermissionsRequest> {

    public static final Parcelable.Creator<PermissionsRequestLaunchCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    PermissionsRequestLaunchCallback.class);

    public PermissionsRequestLaunchCallback() {
    }

    public PermissionsRequestLaunchCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * @return the first pending permissions request, or null if there is none.
     */
    @Override
    public PermissionsRequest parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final List<PermissionsRequest> requests =
                new PermissionsRequestJsonFactory().fromList(new JSONArray(response.body));
        return requests.isEmpty() ? null : requests.get(0);
    }

    @Override
    public void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final PermissionsRequest result, final boolean isTransient) {
        if (result != null) {
            final Intent intent = new Intent(activity, PermissionsRequestActivity.class);
            intent.putExtra(PermissionsRequestActivity.permissionsRequestExtra, result);
            activity.startActivity(intent);
        }
    }
}

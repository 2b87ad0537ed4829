package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback used when you want an {@link AccessToken} that is stripped of any user-specific
 * information (an "anonymous" token): the user ID in the response is replaced by {@code 0}.
 */
public abstract class AbstractDowngradeAccessTokenCallback extends AbstractRetryingRefreshCallback<AccessToken> {

    /**
     * Creates a new instance.
     *
     * @param request access token request
     * @param hyperlinkTag tag passed to the superclass
     */
    public AbstractDowngradeAccessTokenCallback(@NonNull final AbstractRequest request, @NonNull final String hyperlinkTag) {
        super(request, hyperlinkTag);
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractDowngradeAccessTokenCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    public void onSuccess(@NonNull final FragmentActivity activity,
                          @Nullable final AccessToken token, final boolean isTransient) {
        // A null token triggers no callback.
        if (token != null) {
            onTokenReceived(activity, token);
        }
    }

    @NonNull
    @Override
    public final AccessToken parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws JSONException {
        final JSONObject jsonObj = new JSONObject(response.body);

        // Throws JSONException if "access_token" is missing or is not an object.
        final JSONObject accessTokenJsonObj = jsonObj.getJSONObject("access_token");

        // put adds the key when it is absent, so the token always carries user ID 0.
        accessTokenJsonObj.put("user_id", 0);

        // The factory receives the outer object, and it sees the edit because the nested object is
        // the same instance.
        return new AccessTokenJsonFactory().from(jsonObj);
    }

    /**
     * Triggered when a downgraded access token was received from the server.
     *
     * @param activity reference to the parent activity adding the callback
     * @param token    stripped-down access token
     */
    public abstract void onTokenReceived(@NonNull final FragmentActivity activity,
                                         @NonNull final AccessToken token);

}

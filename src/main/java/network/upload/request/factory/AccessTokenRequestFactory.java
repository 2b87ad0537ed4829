package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the log-in request: an access token for a user's email and password.
 */
public final class AccessTokenRequestFactory extends ApiRequestConfig {

    public AccessTokenRequestFactory(@NonNull final Context context) {
        super(context);
    }

    /**
     * @param username the user's email.
     * @param password the user's password, as typed.
     * @return {@code POST v14/access_tokens} with
     * {@code {"access_token": {"username", "password", "api_key", "device_identifier"}}}.
     */
    @NonNull
    public ApiRequest create(@NonNull final String username, @NonNull final String password) {
        final JSONObject accessToken = new JSONObject();
        final JSONObject body = new JSONObject();
        try {
            accessToken.put("username", username);
            accessToken.put("password", password);
            RequestUtils.addStandardJsonParams(context, accessToken);
            accessToken.put(RequestUtils.PARAM_DEVICE_IDENTIFIER,
                    RequestUtils.getDeviceIdentifier(context));
            body.put("access_token", accessToken);
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        return new ApiRequest(context, HttpMethod.POST, "v14", "access_tokens", null,
                new JsonRequestBody(body));
    }
}

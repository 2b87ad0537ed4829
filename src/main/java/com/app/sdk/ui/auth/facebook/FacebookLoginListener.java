package com.app.sdk.ui.auth.facebook;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLoginButtonFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.core.sdk.storage.SettingsStore;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;

/**
 * Takes the result of the Facebook login button: keeps the Facebook token (setting "token", which
 * the account-link screen reads) and asks the API for an access token with it
 * ({@code POST v14/access_tokens} with {@code {"access_token": {"facebook_access_token",
 * "api_key", "device_identifier"}}}), answered to the button fragment's
 * {@link AbstractFacebookLoginButtonFragment.FacebookLoginCallback}.
 */
public final class FacebookLoginListener implements FacebookCallback<LoginResult> {

    private static final String TAG = "FacebookLoginListener";

    @NonNull
    private final Fragment fragment;

    public FacebookLoginListener(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final LoginResult result) {
        final Context context = fragment.getContext();
        if (context == null || !fragment.isAdded()) {
            return;
        }
        final String token = result.getAccessToken().getToken();
        SettingsStore.putString(context, true, "token", token);

        final JSONObject root = new JSONObject();
        final JSONObject accessToken = new JSONObject();
        try {
            accessToken.put("facebook_access_token", token);
            RequestUtils.addStandardJsonParams(context, accessToken);
            accessToken.put(RequestUtils.PARAM_DEVICE_IDENTIFIER,
                    RequestUtils.getDeviceIdentifier(context));
            root.put("access_token", accessToken);
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        final ApiRequest request = new ApiRequest(context, HttpMethod.POST, "v14",
                "access_tokens", null, new JsonRequestBody(root));
        LevelUpWorkerFragment.addFragment(fragment.requireFragmentManager(), request,
                new AbstractFacebookLoginButtonFragment.FacebookLoginCallback());
    }

    @Override
    public void onCancel() {
        // The user closed the Facebook dialog: nothing to do.
    }

    @Override
    public void onError(final FacebookException error) {
        Log.w(TAG, "Facebook login failed", error);
    }
}

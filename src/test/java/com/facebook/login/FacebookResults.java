package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

/**
 * Test helper: the result Facebook's login screen hands back to the app, made as that screen
 * makes it (the SDK's result type is package-private).
 */
public final class FacebookResults {

    private FacebookResults() {
    }

    /** @return the data of a successful log-in for the request in the SDK's started intent. */
    public static Intent loggedIn(final Intent started, final String token, final String userId) {
        final Bundle bundle = started.getBundleExtra(LoginFragment.REQUEST_KEY);
        final LoginClient.Request request = bundle.getParcelable(LoginFragment.EXTRA_REQUEST);
        final AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId,
                request.getPermissions(), null, null, null, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY,
                LoginClient.Result.createTokenResult(request, accessToken));
    }
}

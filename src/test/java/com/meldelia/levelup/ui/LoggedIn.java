package com.meldelia.levelup.ui;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.AccessToken;

import org.robolectric.RuntimeEnvironment;

import app.main.core.sdk.storage.SettingsStore;
import app.provider.OAuthContract;
import stubs.api.ApiServer;

/** Test helper: a user signed up on the server stand-in, whose token the app keeps as log-in does. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Signs up ann@example.com and stores her access token and user id in the app. */
    public static AccessToken ann(final ApiServer server) {
        final JsonObject answer = server.signUp("ann@example.com", "secret1", "Ann");
        final AccessToken token = new AccessToken(answer.get("token").getAsString(), null,
                answer.get("user_id").getAsLong());
        final Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().insert(OAuthContract.getContentUri(context),
                OAuthContract.toContentValues(token));
        SettingsStore.putLong(context, true,
                "com.meldelia.levelup.core.storage.preference.long_user_id", token.getUserId());
        return token;
    }
}

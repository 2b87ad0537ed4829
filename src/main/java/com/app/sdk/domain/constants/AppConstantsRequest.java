package com.app.sdk.domain.constants;

import androidx.annotation.NonNull;

/**
 * What loading the app's constants takes: the app's id and its API key.
 */
public final class AppConstantsRequest {

    /**
     * The app's id.
     */
    public final long appId;

    /**
     * The app's API key.
     */
    @NonNull
    public final String apiKey;

    public AppConstantsRequest(final long appId, @NonNull final String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppConstantsRequest{appId=" + appId + "}";
    }
}

package com.app.sdk.data.constants;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsRequest;
import com.meldelia.levelup.core.model.AppConstants;

import io.reactivex.Single;

import network.upload.api.AppConstantsApi;
import network.upload.api.DataSource;

/**
 * Loads the app's constants from the web API.
 */
public final class AppConstantsApiDataSource {

    @NonNull
    private final AppConstantsApi api;

    public AppConstantsApiDataSource(@NonNull final DataSource dataSource) {
        api = dataSource.create(AppConstantsApi.class);
    }

    /**
     * @param api the app constants service to load from.
     */
    public AppConstantsApiDataSource(@NonNull final AppConstantsApi api) {
        this.api = api;
    }

    /**
     * @return the constants of the request's app; fails with an
     * {@link network.upload.api.ApiException} if the server refuses.
     */
    @NonNull
    public Single<AppConstants> getAppConstants(@NonNull final AppConstantsRequest request) {
        return api.getAppConstants(request.appId, request.apiKey);
    }
}

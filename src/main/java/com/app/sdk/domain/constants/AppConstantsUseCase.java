package com.app.sdk.domain.constants;

import androidx.annotation.NonNull;

import com.app.sdk.data.constants.AppConstantsApiDataSource;
import com.meldelia.levelup.core.model.AppConstants;

import io.reactivex.Single;

/**
 * Loads the app's constants (its record on the server) from the web API.
 */
public final class AppConstantsUseCase {

    @NonNull
    private final AppConstantsApiDataSource dataSource;

    public AppConstantsUseCase(@NonNull final AppConstantsApiDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * @return the constants of the request's app.
     */
    @NonNull
    public Single<AppConstants> getAppConstants(@NonNull final AppConstantsRequest request) {
        return dataSource.getAppConstants(request);
    }
}

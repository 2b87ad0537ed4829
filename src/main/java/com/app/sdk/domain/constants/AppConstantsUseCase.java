package com.app.sdk.domain.constants;

import androidx.annotation.NonNull;

import com.app.sdk.data.constants.AppConstantsApiDataSource;
import app.levelup.repository.AppConstantsRepository;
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
     * @param repository the repository holding the app constants service.
     */
    public AppConstantsUseCase(@NonNull final AppConstantsRepository repository) {
        this(new AppConstantsApiDataSource(repository.appConstants));
    }

    /**
     * @return turns a request into its result (a success, or an error result when loading
     * fails), as {@link AppConstantsMapper} does.
     */
    @NonNull
    public rx.functions.Func1<AppConstantsRequest, rx.Observable<AppConstantsResult>> getExecutor() {
        return request -> rx.Observable.just(request).compose(new AppConstantsMapper(this));
    }

    /**
     * @return turns a request into a single result, as {@link #getExecutor()} does.
     */
    @NonNull
    public rx.functions.Func1<AppConstantsRequest, rx.Single<AppConstantsResult>> execute() {
        return request -> getExecutor().call(request).toSingle();
    }

    /**
     * @return turns a stream of requests into their results, as {@link AppConstantsMapper} does.
     */
    @NonNull
    public rx.Observable.Transformer<AppConstantsRequest, AppConstantsResult> transformer() {
        return new AppConstantsMapper(this);
    }

    /**
     * @return the constants of the request's app.
     */
    @NonNull
    public Single<AppConstants> getAppConstants(@NonNull final AppConstantsRequest request) {
        return dataSource.getAppConstants(request);
    }
}

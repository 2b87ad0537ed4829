package com.app.sdk.domain.constants;

import androidx.annotation.NonNull;

import rx.Observable;

/**
 * Turns each request for the app's constants into its result, through the use case: a success
 * with the constants, or an error result when loading fails (the stream itself does not fail).
 */
public final class AppConstantsMapper
        implements Observable.Transformer<AppConstantsRequest, AppConstantsResult> {

    @NonNull
    private final AppConstantsUseCase useCase;

    public AppConstantsMapper(@NonNull final AppConstantsUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public Observable<AppConstantsResult> call(final Observable<AppConstantsRequest> requests) {
        return requests.concatMap(request -> Observable
                .fromCallable(() -> useCase.getAppConstants(request).blockingGet())
                .map(constants -> (AppConstantsResult)
                        new AppConstantsResult.AppConstantsSuccess(constants))
                .onErrorReturn(AppConstantsResult.AppConstantsError::new));
    }
}

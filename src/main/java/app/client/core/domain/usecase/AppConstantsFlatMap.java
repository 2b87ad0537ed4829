package app.client.core.domain.usecase;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsRequest;
import com.app.sdk.domain.constants.AppConstantsResult;
import com.app.sdk.domain.constants.AppConstantsUseCase;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a request for the app's constants into the result of loading them.
 */
public final class AppConstantsFlatMap
        implements Func1<AppConstantsRequest, Observable<AppConstantsResult>> {

    @NonNull
    private final AppConstantsUseCase useCase;

    /**
     * @param useCase loads the constants.
     */
    public AppConstantsFlatMap(@NonNull final AppConstantsUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public Observable<AppConstantsResult> call(final AppConstantsRequest request) {
        return useCase.getExecutor().call(request);
    }
}

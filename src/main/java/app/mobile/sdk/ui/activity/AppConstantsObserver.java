package app.mobile.sdk.ui.activity;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsResult;
import com.meldelia.levelup.ui.activity.FaqLandingActivity;

import rx.Observer;

/**
 * Hands each result of loading the app's constants to the FAQ screen, which shows its questions
 * or its error.
 */
public final class AppConstantsObserver implements Observer<AppConstantsResult> {

    @NonNull
    private final FaqLandingActivity activity;

    /**
     * @param activity the screen told of each result.
     */
    public AppConstantsObserver(@NonNull final FaqLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(final AppConstantsResult result) {
        activity.handleAppConstantsResult(result);
    }

    @Override
    public void onError(final Throwable error) {
        activity.handleAppConstantsResult(new AppConstantsResult.AppConstantsError(error));
    }

    @Override
    public void onCompleted() {
        // Nothing to do: each result is handled as it comes.
    }
}

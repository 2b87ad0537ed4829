package app.main.core.ui.activity;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsResult;
import com.meldelia.levelup.ui.activity.ModularRewardsActivity;

import rx.functions.Action1;

/**
 * Hands each app constants result to the modular rewards screen.
 */
public final class ResultListener implements Action1<AppConstantsResult> {

    @NonNull
    private final ModularRewardsActivity activity;

    /**
     * @param activity the screen to hand the results to.
     */
    public ResultListener(@NonNull final ModularRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final AppConstantsResult result) {
        activity.handleResult(result);
    }
}

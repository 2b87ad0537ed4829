package app.main.core.ui.activity;

import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ModularRewardsActivity;

import app.main.core.domain.usecase.LoyaltyResult;
import app.main.core.domain.usecase.StatusResult;
import rx.functions.Action1;

/**
 * Shows the modular rewards tabs once both the loyalty and the status campaign details are
 * stored; shows the error when either could not be loaded.
 */
public final class RewardsSubscriber implements Action1<Pair<LoyaltyResult, StatusResult>> {

    @NonNull
    private final ModularRewardsActivity activity;

    /**
     * @param activity the screen to show the tabs in.
     */
    public RewardsSubscriber(@NonNull final ModularRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final Pair<LoyaltyResult, StatusResult> results) {
        if (results.first instanceof LoyaltyResult.Error) {
            Toast.makeText(activity, ((LoyaltyResult.Error) results.first).error.getMessage(),
                    Toast.LENGTH_LONG).show();
        } else if (results.second instanceof StatusResult.Error) {
            Toast.makeText(activity, ((StatusResult.Error) results.second).error.getMessage(),
                    Toast.LENGTH_LONG).show();
        } else {
            activity.setupViewPager();
        }
    }
}

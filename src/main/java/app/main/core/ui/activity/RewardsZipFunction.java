/*
 * Pairs a loyalty result with a status result through one shared, stateless Func2, so a consumer
 * that needs both gets them together as a single Pair.
 */
package app.main.core.ui.activity;

import android.util.Pair;

import app.main.core.domain.usecase.LoyaltyResult;
import app.main.core.domain.usecase.StatusResult;
import rx.functions.Func2;

/**
 * Pairs the loyalty result with the status result.
 */
public final class RewardsZipFunction
        implements Func2<LoyaltyResult, StatusResult, Pair<LoyaltyResult, StatusResult>> {

    /**
     * The one instance.
     */
    public static final RewardsZipFunction instance = new RewardsZipFunction();

    /**
     * Private, so the shared instance is the only one; it holds no state, so one instance serves
     * every caller.
     */
    private RewardsZipFunction() {
    }

    @Override
    public Pair<LoyaltyResult, StatusResult> call(final LoyaltyResult loyalty,
            final StatusResult status) {
        // Either argument may be an error variant; the pair keeps both unchanged and leaves the
        // checks to whoever reads it.
        return new Pair<>(loyalty, status);
    }
}

package app.mobile.sdk.ui.activity;

import androidx.annotation.NonNull;

import com.app.sdk.domain.constants.AppConstantsResult;
import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import rx.SingleSubscriber;

/**
 * Hands the app constants (the campaigns a receipt counts for) to the scan receipt screen. A
 * failure leaves the receipt without campaigns, as an error result does.
 */
public final class AppConstantsCallback extends SingleSubscriber<AppConstantsResult> {

    @NonNull
    private final ScanReceiptActivity activity;

    /**
     * @param activity the screen that sends the receipt.
     */
    public AppConstantsCallback(@NonNull final ScanReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final AppConstantsResult result) {
        activity.onCampaignResult(result);
    }

    @Override
    public void onError(final Throwable error) {
        // Nothing to show: the receipt is sent without campaigns.
    }
}

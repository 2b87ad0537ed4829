package app.main.core.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.FaqLandingActivity;
import com.meldelia.levelup.ui.activity.MissedPointsActivity;
import com.meldelia.levelup.ui.activity.ReceiptMapActivity;

import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * The missed points screen's next button: opens the receipt map, where the user picks the store
 * the receipt is from, with the missed points text typed; its result comes back to the screen.
 */
public final class NextClickListener implements View.OnClickListener {

    @NonNull
    private final MissedPointsActivity activity;

    /**
     * @param activity the missed points screen.
     */
    public NextClickListener(@NonNull final MissedPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = i_2.a(activity,
                activity.getString(StringResourceIds.levelup_activity_receipt_map));
        ReceiptMapActivity.putMissedPoints(intent,
                activity.findPointsEditText().getText().toString());
        activity.startActivityForResult(intent, FaqLandingActivity.getMissedPointsRequestCode());
    }
}

package app.location.listeners2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment;

import rx.functions.Action1;

/**
 * Shows each loaded visit-based status in its {@link ModularStatusLevelFragment}, on the main
 * thread (the status may arrive on a background thread), as it passes.
 */
public final class VisitStatusMapper implements
        Action1<CampaignRepresentationVisitBasedStatusV1> {

    @NonNull
    private final ModularStatusLevelFragment fragment;

    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VisitStatusMapper(@NonNull final ModularStatusLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final CampaignRepresentationVisitBasedStatusV1 status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getView() != null) {
                    fragment.bindVisitBasedStatus(status);
                    ModularStatusLevelFragment.updateContentShown(fragment, true);
                }
            }
        });
    }
}

package lib.app.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.rewards.VisitBasedStatusDetailsFragment;

import java.util.Comparator;

/**
 * Sorts the visit-based status goals of {@link VisitBasedStatusDetailsFragment} by required visit
 * count, lowest first.
 */
public final class VisitBasedGoalComparator
        implements Comparator<CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal> {

    /**
     * @param fragment the fragment whose goals are sorted.
     */
    public VisitBasedGoalComparator(@NonNull final VisitBasedStatusDetailsFragment fragment) {
        // The order depends on the goals alone.
    }

    @Override
    public int compare(final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal a,
            final CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal b) {
        return Integer.compare(a.getRequiredVisitCount(), b.getRequiredVisitCount());
    }
}

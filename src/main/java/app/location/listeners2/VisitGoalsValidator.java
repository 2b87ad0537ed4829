package app.location.listeners2;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1.VisitBasedGoal;

import java.util.Comparator;

/**
 * Orders the levels of a visit-based status campaign from the fewest required visits to the
 * most, the order in which the user reaches them.
 */
public final class VisitGoalsValidator implements Comparator<VisitBasedGoal> {

    public static final VisitGoalsValidator INSTANCE = new VisitGoalsValidator();

    private VisitGoalsValidator() {
    }

    @Override
    public int compare(final VisitBasedGoal first, final VisitBasedGoal second) {
        return Integer.compare(first.getRequiredVisitCount(), second.getRequiredVisitCount());
    }
}

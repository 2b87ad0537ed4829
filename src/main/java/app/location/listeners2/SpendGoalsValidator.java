package app.location.listeners2;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1.SpendBasedGoal;

import java.util.Comparator;

/**
 * Orders the levels of a spend-based status campaign from the lowest required spend to the
 * highest, the order in which the user reaches them.
 */
public final class SpendGoalsValidator implements Comparator<SpendBasedGoal> {

    public static final SpendGoalsValidator INSTANCE = new SpendGoalsValidator();

    private SpendGoalsValidator() {
    }

    @Override
    public int compare(final SpendBasedGoal first, final SpendBasedGoal second) {
        return Long.compare(first.getRequiredSpendAmount().getAmount(),
                second.getRequiredSpendAmount().getAmount());
    }
}

package app.levelup.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

/**
 * Loads the {@code raw_visit_based_loyalty_v1} representation of a campaign and hands it to
 * {@link CampaignProgressFragment#onRawVisitBasedLoyalty}.
 */
public final class RawVisitBasedLoyaltyCallbacks extends CampaignDetailsCallbacks<CampaignRepresentationVisitBasedLoyaltyV1> {

    /**
     * @param fragment the fragment that shows the campaign.
     * @param campaignId the campaign.
     */
    public RawVisitBasedLoyaltyCallbacks(@NonNull final CampaignProgressFragment fragment, final long campaignId) {
        super(fragment, campaignId, CampaignRepresentationVisitBasedLoyaltyV1.class, "raw_visit_based_loyalty_v1");
    }

    @Override
    protected void onRepresentation(@NonNull final CampaignRepresentationVisitBasedLoyaltyV1 representation) {
        fragment.onRawVisitBasedLoyalty(representation, campaignId);
    }
}

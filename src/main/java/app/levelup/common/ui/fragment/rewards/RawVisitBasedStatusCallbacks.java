package app.levelup.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

/**
 * Loads the {@code raw_visit_based_status_v1} representation of a campaign and hands it to
 * {@link CampaignProgressFragment#onRawVisitBasedStatus}.
 */
public final class RawVisitBasedStatusCallbacks extends CampaignDetailsCallbacks<CampaignRepresentationVisitBasedStatusV1> {

    /**
     * @param fragment the fragment that shows the campaign.
     * @param campaignId the campaign.
     */
    public RawVisitBasedStatusCallbacks(@NonNull final CampaignProgressFragment fragment, final long campaignId) {
        super(fragment, campaignId, CampaignRepresentationVisitBasedStatusV1.class, "raw_visit_based_status_v1");
    }

    @Override
    protected void onRepresentation(@NonNull final CampaignRepresentationVisitBasedStatusV1 representation) {
        fragment.onRawVisitBasedStatus(representation, campaignId);
    }
}

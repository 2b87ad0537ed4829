package app.levelup.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

/**
 * Loads the {@code raw_spend_based_status_v1} representation of a campaign and hands it to
 * {@link CampaignProgressFragment#onRawSpendBasedStatus}.
 */
public final class RawSpendBasedStatusCallbacks extends CampaignDetailsCallbacks<CampaignRepresentationSpendBasedStatusV1> {

    /**
     * @param fragment the fragment that shows the campaign.
     * @param campaignId the campaign.
     */
    public RawSpendBasedStatusCallbacks(@NonNull final CampaignProgressFragment fragment, final long campaignId) {
        super(fragment, campaignId, CampaignRepresentationSpendBasedStatusV1.class, "raw_spend_based_status_v1");
    }

    @Override
    protected void onRepresentation(@NonNull final CampaignRepresentationSpendBasedStatusV1 representation) {
        fragment.onRawSpendBasedStatus(representation, campaignId);
    }
}

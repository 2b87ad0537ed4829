package app.levelup.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

/**
 * Loads the {@code raw_spend_based_loyalty_v1} representation of a campaign and hands it to
 * {@link CampaignProgressFragment#onRawSpendBasedLoyalty}.
 */
public final class RawSpendBasedLoyaltyCallbacks extends CampaignDetailsCallbacks<CampaignRepresentationSpendBasedLoyaltyV1> {

    /**
     * @param fragment the fragment that shows the campaign.
     * @param campaignId the campaign.
     */
    public RawSpendBasedLoyaltyCallbacks(@NonNull final CampaignProgressFragment fragment, final long campaignId) {
        super(fragment, campaignId, CampaignRepresentationSpendBasedLoyaltyV1.class, "raw_spend_based_loyalty_v1");
    }

    @Override
    protected void onRepresentation(@NonNull final CampaignRepresentationSpendBasedLoyaltyV1 representation) {
        fragment.onRawSpendBasedLoyalty(representation, campaignId);
    }
}

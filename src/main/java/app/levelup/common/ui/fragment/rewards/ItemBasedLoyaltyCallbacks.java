package app.levelup.common.ui.fragment.rewards;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.ui.fragment.rewards.CampaignProgressFragment;

/**
 * Loads the {@code item_based_loyalty_v1} representation of a campaign and hands it to
 * {@link CampaignProgressFragment#onItemBasedLoyalty}.
 */
public final class ItemBasedLoyaltyCallbacks extends CampaignDetailsCallbacks<CampaignRepresentationItemBasedLoyaltyV1> {

    /**
     * @param fragment the fragment that shows the campaign.
     * @param campaignId the campaign.
     */
    public ItemBasedLoyaltyCallbacks(@NonNull final CampaignProgressFragment fragment, final long campaignId) {
        super(fragment, campaignId, CampaignRepresentationItemBasedLoyaltyV1.class, "item_based_loyalty_v1");
    }

    @Override
    protected void onRepresentation(@NonNull final CampaignRepresentationItemBasedLoyaltyV1 representation) {
        fragment.onItemBasedLoyalty(representation, campaignId);
    }
}

package app.main.core.domain.usecase;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

/**
 * A request to load the status campaign's details in one representation.
 */
public final class StatusAction {

    /**
     * The status campaign's id.
     */
    public final long campaignId;

    /**
     * The representation to load.
     */
    @NonNull
    public final CampaignRepresentationType representationType;

    /**
     * @param campaignId the status campaign's id.
     * @param representationType the representation to load.
     */
    public StatusAction(final long campaignId,
            @NonNull final CampaignRepresentationType representationType) {
        this.campaignId = campaignId;
        this.representationType = representationType;
    }
}

package network.upload.api;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import network.upload.request.factory.CampaignRequestFactory;

/**
 * The API service for the user's campaigns. The repositories that hold it read their data from the
 * local store for now; requests are added here as callers need them.
 */
public final class CampaignsApi {

    /**
     * Runs the service's requests.
     */
    @NonNull
    public final ApiFactory factory;

    public CampaignsApi(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }

    /**
     * @param campaignId the campaign's id.
     * @param representationType the representation, such as "spend_based_loyalty_v1".
     * @return the representation's body as the API gives it
     * ({@code GET v15/campaigns/<campaignId>/<representationType>}).
     */
    @NonNull
    public Single<String> getRepresentation(final long campaignId,
            @NonNull final String representationType) {
        return factory.call(
                new CampaignRequestFactory(factory.config.context, factory.config.retriever)
                        .buildRequest(campaignId, representationType),
                response -> response.body);
    }
}

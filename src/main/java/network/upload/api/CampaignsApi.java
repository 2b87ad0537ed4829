package network.upload.api;

import androidx.annotation.NonNull;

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
}

package network.upload.api;

import androidx.annotation.NonNull;

/**
 * The API service for the user's payments. The repositories that hold it read their data from the
 * local store for now; requests are added here as callers need them.
 */
public final class PaymentsApi {

    /**
     * Runs the service's requests.
     */
    @NonNull
    public final ApiFactory factory;

    public PaymentsApi(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }
}

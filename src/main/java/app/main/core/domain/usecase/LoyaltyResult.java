package app.main.core.domain.usecase;

import androidx.annotation.NonNull;

/**
 * The outcome of loading the loyalty campaign's details: {@link Success} (the details are
 * stored, where the campaign repository reads them) or {@link Error}.
 */
public abstract class LoyaltyResult {

    private LoyaltyResult() {
    }

    /**
     * The details were loaded and stored.
     */
    public static final class Success extends LoyaltyResult {

        /**
         * The campaign's id.
         */
        public final long campaignId;

        /**
         * @param campaignId the campaign's id.
         */
        public Success(final long campaignId) {
            this.campaignId = campaignId;
        }
    }

    /**
     * The details could not be loaded.
     */
    public static final class Error extends LoyaltyResult {

        /**
         * Why loading failed.
         */
        @NonNull
        public final Throwable error;

        /**
         * @param error why loading failed.
         */
        public Error(@NonNull final Throwable error) {
            this.error = error;
        }
    }
}

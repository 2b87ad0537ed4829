package app.mobile.core.platform.repository;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList;

import app.data.remote.SuggestedOrdersService;

/**
 * Holds the API service the suggested orders are loaded from, and the result of such a load.
 */
public class SuggestedOrderApiHolder {

    /**
     * The service asked for the suggested orders.
     */
    @NonNull
    public final SuggestedOrdersService suggestedOrderApi;

    public SuggestedOrderApiHolder(@NonNull final SuggestedOrdersService suggestedOrderApi) {
        this.suggestedOrderApi = suggestedOrderApi;
    }

    /**
     * The result of loading the suggested orders: the list, or why it failed.
     */
    public abstract static class Result {

        private Result() {
        }

        /**
         * The suggested orders were loaded.
         */
        public static final class Success extends Result {

            @NonNull
            public final SuggestedOrderList suggestedOrderList;

            public Success(@NonNull final SuggestedOrderList suggestedOrderList) {
                this.suggestedOrderList = suggestedOrderList;
            }
        }

        /**
         * The suggested orders could not be loaded.
         */
        public static final class Failure extends Result {

            @NonNull
            public final Throwable exception;

            public Failure(@NonNull final Throwable exception) {
                this.exception = exception;
            }
        }
    }
}

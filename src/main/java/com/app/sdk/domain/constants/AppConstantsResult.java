package com.app.sdk.domain.constants;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * The outcome of loading the app's constants: {@link AppConstantsSuccess} or
 * {@link AppConstantsError}.
 */
public abstract class AppConstantsResult {

    private AppConstantsResult() {
    }

    /** The constants were loaded. */
    public static final class AppConstantsSuccess extends AppConstantsResult {

        /** The app's constants. */
        @NonNull
        public final AppConstants type;

        public AppConstantsSuccess(@NonNull final AppConstants type) {
            this.type = type;
        }
    }

    /** The constants could not be loaded. */
    public static final class AppConstantsError extends AppConstantsResult {

        /** Why loading failed. */
        @NonNull
        public final Throwable error;

        public AppConstantsError(@NonNull final Throwable error) {
            this.error = error;
        }
    }
}

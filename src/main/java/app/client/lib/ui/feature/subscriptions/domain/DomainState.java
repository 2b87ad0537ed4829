package app.client.lib.ui.feature.subscriptions.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where the subscriptions feature's data stands: loading, loaded with nothing to open, loaded with
 * a link to open, or failed.
 */
public abstract class DomainState {

    private DomainState() {
    }

    /**
     * The subscriptions are loading.
     */
    public static final class Loading extends DomainState {
    }

    /**
     * The subscriptions are loaded and nothing is to be opened.
     */
    public static final class Empty extends DomainState {
    }

    /**
     * A subscription's link is to be opened.
     */
    public static final class UrlState extends DomainState {

        /** The link. */
        @Nullable
        public final String url;

        public UrlState(@Nullable final String url) {
            this.url = url;
        }
    }

    /**
     * Loading or saving failed.
     */
    public static final class Error extends DomainState {

        @NonNull
        private final Throwable error;

        /** Whether trying again may help. */
        public final boolean retryable;

        public Error(@NonNull final Throwable error, final boolean retryable) {
            this.error = error;
            this.retryable = retryable;
        }

        /**
         * @return what went wrong.
         */
        @NonNull
        public Throwable getError() {
            return error;
        }
    }

    /**
     * Loading failed and can be tried again.
     */
    public static final class ErrorWithRetry extends DomainState {

        @NonNull
        private final Throwable error;

        public ErrorWithRetry(@NonNull final Throwable error) {
            this.error = error;
        }

        /**
         * @return what went wrong.
         */
        @NonNull
        public Throwable getError() {
            return error;
        }
    }
}

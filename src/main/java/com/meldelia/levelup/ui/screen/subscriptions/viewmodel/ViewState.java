package com.meldelia.levelup.ui.screen.subscriptions.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * What the subscription list shows: its items, whether the progress overlay is up, an error (and
 * whether it can be retried) and a link to open.
 */
public final class ViewState {

    /** Builds the states the domain states map to. */
    public static final Companion companion = new Companion();

    /** The items of the list. */
    @NonNull
    public final List<?> items;

    /** Whether the progress overlay shows. */
    public final boolean showProgress;

    /** Whether the error can be retried. */
    public final boolean retryable;

    /** What went wrong, or null. */
    @Nullable
    public final Throwable error;

    /** The link to open, or null. */
    @Nullable
    public final String url;

    public ViewState(@NonNull final List<?> items, final boolean showProgress) {
        this(items, showProgress, false, null, null);
    }

    public ViewState(@NonNull final List<?> items, final boolean showProgress,
            final boolean retryable, @Nullable final Throwable error, @Nullable final String url) {
        this.items = items;
        this.showProgress = showProgress;
        this.retryable = retryable;
        this.error = error;
        this.url = url;
    }

    /**
     * Each set bit of defaultsMask gives the matching argument its default: 1 no items, 2 and 4
     * no progress and not retryable, 8 no error, 16 no link.
     */
    public ViewState(@Nullable final List<?> items, final boolean showProgress,
            final boolean retryable, @Nullable final Throwable error, @Nullable final String url,
            final int defaultsMask) {
        this((defaultsMask & 1) != 0 || items == null ? Collections.emptyList() : items,
                (defaultsMask & 2) == 0 && showProgress, (defaultsMask & 4) == 0 && retryable,
                (defaultsMask & 8) != 0 ? null : error, (defaultsMask & 16) != 0 ? null : url);
    }

    /**
     * @return the state shown while the subscriptions load.
     */
    @NonNull
    public static ViewState loading() {
        return new ViewState(Collections.emptyList(), true);
    }

    /**
     * Builds the states the domain states map to.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * @return the state shown while the subscriptions load.
         */
        @NonNull
        public ViewState loading() {
            return ViewState.loading();
        }

        /**
         * @return the state showing the error, retryable or not.
         */
        @NonNull
        public ViewState error(@NonNull final Throwable error, final boolean retryable) {
            return new ViewState(Collections.emptyList(), false, retryable, error, null);
        }

        /**
         * @return the state that opens the link.
         */
        @NonNull
        public ViewState urlState(@Nullable final String url) {
            return new ViewState(Collections.emptyList(), false, false, null, url);
        }
    }
}

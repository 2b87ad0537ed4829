package com.app.sdk.core.network.paging.store;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiResponse;

/**
 * Keeps track of the page of a paged list that was requested last, and makes the request of a
 * page.
 */
public interface PagingStore {

    /**
     * Records the URI of the page being loaded; null when there are no more pages.
     */
    void setCurrentUri(@Nullable Uri uri);

    /**
     * @return the request of the page at the URI.
     */
    @NonNull
    ApiResponse request(@NonNull Uri uri);
}

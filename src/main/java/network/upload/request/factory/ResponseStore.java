package network.upload.request.factory;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.app.sdk.core.network.paging.store.PagingStore;

import network.upload.AbstractRequest;

/**
 * A {@link PagingStore} of a paged list that also makes the list's first and next page requests.
 */
public interface ResponseStore extends PagingStore {

    /**
     * @return the request of the list's first page.
     */
    @NonNull
    AbstractRequest getFirstPageRequest();

    /**
     * @param nextPageUri the full URI of the next page, as the last page's response linked it.
     * @return the request of that page.
     */
    @NonNull
    AbstractRequest getNextPageRequest(@NonNull Uri nextPageUri);
}

package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse;
import com.app.sdk.core.network.paging.store.PagingStore;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;

/**
 * Callback that automatically requests the next page, using a {@link PagingStore} to track the
 * current page.
 *
 * @param <T> type of entity being iterated
 */
public abstract class AbstractAutoNextPagingCallback<T extends Parcelable> extends PagingLevelUpWorkerWrapperCallback<T> {

    public AbstractAutoNextPagingCallback(@NonNull final LevelUpWorkerCallback<T> wrapped) {
        super(wrapped);
    }

    @Override
    public void loadNextPage(@NonNull final FragmentActivity activity) {
        // The wrapped callback is notified before this class requests anything.
        wrappedCallback.loadNextPage(activity);

        // A fresh store is obtained from createStore on every call.
        PagingStore store = createStore(activity);
        Uri uri = getUri();

        // With a next-page URI, the store records it as current and then requests it. With no URI
        // and no further pages, the current URI is cleared. With no URI while hasNextPage is still
        // true, nothing changes.
        if (uri != null) {
            store.setCurrentUri(uri);
            final ApiResponse request = store.request(uri);
            onNextPage(activity, request);

        } else if (!hasNextPage()) {
            store.setCurrentUri(null);
        }

    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractAutoNextPagingCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Method which returns the PagingStore for the generic {@link T}, which is used to identify
     * the current page.
     *
     * @param context context required for accessing the backing data store
     * @return persistent paging store object
     */
    public abstract PagingStore createStore(@NonNull Context context);

    /**
     * Triggered when the next request needs to be run
     *
     * @param activity activity running the request
     * @param request request to run
     */
    public abstract void onNextPage(@NonNull FragmentActivity activity, @NonNull ApiResponse request);
}

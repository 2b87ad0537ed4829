package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import network.upload.ApiResponse2;

/**
 * Wraps the callback of a paged list request and keeps the paging state: the next page URL that
 * the responses' {@code Link} headers give, and whether a page is loading. Every call is
 * passed on to the wrapped callback; subclasses add what the screen does with each page.
 *
 * @param <T> the type a page is parsed into.
 */
public class PagingLevelUpWorkerWrapperCallback<T extends Parcelable>
        extends AbstractParcelableLevelUpWorkerCallback<T> {

    /**
     * Where a paged list stands.
     */
    public enum PagingState {
        /** A page is loading. */
        LOADING,
        /** More pages can be loaded. */
        MORE_PAGES,
        /** The last page has been loaded. */
        DONE
    }

    /**
     * The callback that parses and shows each page.
     */
    @NonNull
    public final LevelUpWorkerCallback<T> wrappedCallback;

    @Nullable
    private Uri nextPageUri;

    private boolean pageLoading;

    private boolean pageLoaded;

    public PagingLevelUpWorkerWrapperCallback(@NonNull final LevelUpWorkerCallback<T> wrapped) {
        wrappedCallback = wrapped;
    }

    public PagingLevelUpWorkerWrapperCallback(@NonNull final Parcel in) {
        super(in);
        wrappedCallback = in.readParcelable(PagingLevelUpWorkerWrapperCallback.class.getClassLoader());
        nextPageUri = in.readParcelable(Uri.class.getClassLoader());
        pageLoading = in.readInt() == 1;
        pageLoaded = in.readInt() == 1;
    }

    @Override
    public void onStart(@NonNull final FragmentActivity activity) {
        pageLoading = true;
        wrappedCallback.onStart(activity);
        onPageStarted(activity);
    }

    /**
     * Parses the page with the wrapped callback and reads the next page link.
     */
    @Nullable
    @Override
    public T parseResponse(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws LevelUpWorkerFragment.ResponseException {
        final T page = wrappedCallback.parseResponse(context, response);
        final String next = response.getNextPageLink();
        nextPageUri = next == null ? null : Uri.parse(next);
        return page;
    }

    @Override
    public void onFinish(@NonNull final FragmentActivity activity) {
        wrappedCallback.onFinish(activity);
    }

    @Override
    public void onResponse(@NonNull final FragmentActivity activity,
            @NonNull final ApiResponse2 response, @Nullable final T result,
            final boolean isTransient) {
        wrappedCallback.onResponse(activity, response, result, isTransient);
        pageLoading = false;
        pageLoaded = response.isSuccessful();
        onPageLoaded(activity);
        // Callbacks that page on by themselves (see AbstractAutoNextPagingCallback) go on here.
        if (pageLoaded && hasNextPage()) {
            loadNextPage(activity);
        }
    }

    @Override
    public void onPageStarted(@NonNull final FragmentActivity activity) {
        wrappedCallback.onPageStarted(activity);
    }

    @Override
    public void onPageLoaded(@NonNull final FragmentActivity activity) {
        wrappedCallback.onPageLoaded(activity);
    }

    @Override
    public void loadNextPage(@NonNull final FragmentActivity activity) {
        wrappedCallback.loadNextPage(activity);
    }

    /**
     * @return the URL of the next page, or null if there is none (yet).
     */
    @Nullable
    public Uri getNextPageUri() {
        return nextPageUri;
    }

    /**
     * @return the URL of the next page, or null if there is none (yet).
     */
    @Nullable
    public Uri getUri() {
        return nextPageUri;
    }

    /**
     * @return the URL of the first page not loaded yet (the next page), or null if there is none.
     */
    @Nullable
    public Uri getFirstPageUri() {
        return nextPageUri;
    }

    /**
     * @return true if there is a page after the last one loaded.
     */
    public boolean hasNextPage() {
        return nextPageUri != null;
    }

    /**
     * @return true while a page is loading.
     */
    public boolean isLoading() {
        return pageLoading;
    }

    /**
     * @return true once a page has loaded and there is none after it.
     */
    public boolean isLastPage() {
        return pageLoaded && nextPageUri == null;
    }

    /**
     * @return where the list stands.
     */
    @NonNull
    public PagingState getPagingState() {
        if (pageLoading) {
            return PagingState.LOADING;
        }
        return hasNextPage() || !pageLoaded ? PagingState.MORE_PAGES : PagingState.DONE;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(wrappedCallback, flags);
        dest.writeParcelable(nextPageUri, flags);
        dest.writeInt(pageLoading ? 1 : 0);
        dest.writeInt(pageLoaded ? 1 : 0);
    }
}

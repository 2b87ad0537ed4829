package app.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import app.main.core.sdk.storage.SettingsStore;

import network.upload.ApiResponse2;
import network.upload.ContextHolder;
import network.upload.retriever.ResponseRetriever;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads a response and keeps it cached until the content changes or the loader is stopped or
 * reset.
 */
public final class CachedResultLoader extends AsyncTaskLoader<ApiResponse2> {
    /**
     * The cached response; null only if we haven't loaded one yet.
     */
    @NonNull
    public final AtomicReference<ApiResponse2> mCachedResponse = new AtomicReference<>();

    /**
     * True if mCachedResponse contains the most recently retrieved response.
     */
    @NonNull
    public final AtomicBoolean mDataLoaded = new AtomicBoolean();

    /**
     * The source for our response.
     */
    @NonNull
    public final ResponseRetriever mResponseRetriever;

    /**
     * Base constructor.
     *
     * @param context A {@link android.app.Activity} or {@link android.app.Service} Context.
     * @param retriever The source for our response.
     */
    public CachedResultLoader(@NonNull final Context context,
            @NonNull final ResponseRetriever retriever) {
        super(context);
        mResponseRetriever = retriever;
    }

    @Override
    public void deliverResult(@NonNull final ApiResponse2 data) {
        // After a reset the result is dropped and not cached.
        if (isReset()) {
            /*
             * An async query came in while the loader is reset. We don't need the result.
             */
            return;
        }

        // The result is cached before the started check, so one that arrives while stopped is kept
        // and returned by the next load without retrieving again.
        mCachedResponse.set(data);
        mDataLoaded.set(true);

        if (isStarted()) {
            /*
             * If the Loader has been started, full results are delivered here.
             */
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        // Clearing the cache on stop means the next start always retrieves anew.
        cancelLoad();
        releaseResources();
    }

    @Override
    protected void onStartLoading() {
        // takeContentChanged also clears the changed flag, so stale data is discarded only once
        // per change.
        if (takeContentChanged()) {
            /*
             * The content changed since the last load, so the cached response is stale.
             */
            releaseResources();
        }

        // A load is always forced; when the cache is current, onLoadInBackground returns it
        // instead of retrieving.
        forceLoad();
    }

    @Override
    public void onCanceled(@Nullable final ApiResponse2 data) {
        cancelLoad();
    }

    @Nullable
    @Override
    public ApiResponse2 loadInBackground() {
        final ResponseRetriever retriever = mResponseRetriever;
        // The retriever's source must be a ContextHolder, or a ClassCastException is thrown.
        final Context context = ((ContextHolder) retriever.source).context;
        Uri uri = null;
        final String uriString = SettingsStore.getString(context, retriever.uriKey, null);
        if (uriString != null) {
            uri = Uri.parse(uriString);
        }

        /*
         * Prefer the response for the stored URI, falling back to the default response.
         */
        final ApiResponse2 response;
        if (uri == null) {
            response = retriever.retrieve();
        } else {
            final ApiResponse2 uriResponse = retriever.retrieve(uri);
            // A null response for the stored URI falls back to the default retrieval, which may
            // itself be null.
            response = uriResponse == null ? retriever.retrieve() : uriResponse;
        }
        return response;
    }

    @Nullable
    @Override
    protected ApiResponse2 onLoadInBackground() {
        // Reuse the cached response while it is current.
        return mDataLoaded.get() ? mCachedResponse.get() : loadInBackground();
    }

    /**
     * Remove any resources we've held internally.
     */
    public void releaseResources() {
        mCachedResponse.set(null);
        mDataLoaded.set(false);
    }

    @Override
    protected void onReset() {
        releaseResources();
        super.onReset();
    }
}

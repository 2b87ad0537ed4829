package network.upload.retriever;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiResponse2;
import network.upload.ContextHolder;

/**
 * Gets a response for a cached-result loader: either from a URL the app stored under
 * {@link #uriKey} (such as the next page of a list) or from its default request.
 */
public abstract class ResponseRetriever {

    /**
     * Holds the context the stored URL is read with.
     */
    @NonNull
    public final ContextHolder source;

    /**
     * The preference key a URL to retrieve may be stored under.
     */
    @NonNull
    public final String uriKey;

    protected ResponseRetriever(@NonNull final ContextHolder source, @NonNull final String uriKey) {
        this.source = source;
        this.uriKey = uriKey;
    }

    /**
     * Sends the default request. Blocks; call it off the main thread.
     *
     * @return the response, or null if there is nothing to retrieve.
     */
    @Nullable
    public abstract ApiResponse2 retrieve();

    /**
     * Sends a request for the given URL. Blocks; call it off the main thread.
     *
     * @return the response, or null if the URL cannot be retrieved.
     */
    @Nullable
    public abstract ApiResponse2 retrieve(@NonNull Uri uri);
}

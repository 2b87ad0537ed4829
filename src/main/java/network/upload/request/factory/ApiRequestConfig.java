package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.CacheRetriever;

/**
 * What building API requests takes: the application context and, for requests made for the
 * logged-in user, where the access token comes from. The request factories extend it.
 */
public class ApiRequestConfig {

    /**
     * The application context.
     */
    @NonNull
    public final Context context;

    /**
     * The source of the access token the requests send, or null for requests sent without one.
     */
    @Nullable
    public final CacheRetriever retriever;

    public ApiRequestConfig(@NonNull final Context context, @Nullable final CacheRetriever retriever) {
        this.context = context.getApplicationContext();
        this.retriever = retriever;
    }

    public ApiRequestConfig(@NonNull final Context context) {
        this(context, null);
    }
}

package network.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.request.factory.ApiRequestConfig;

/**
 * The request configuration a {@link network.upload.api.DataSource} is built with: the context
 * and where its requests get the access token from.
 */
public class ApiCacheRetriever extends ApiRequestConfig {

    public ApiCacheRetriever(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }
}

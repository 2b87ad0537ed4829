package network.upload.api;

import android.content.Context;

import androidx.annotation.NonNull;

import network.upload.ApiCacheRetriever;

/**
 * Builds the {@link DataSource} of the web API.
 */
public final class ApiDataSourceFactory {

    private ApiDataSourceFactory() {
    }

    /**
     * @param context a context.
     * @param config the access token source the services' requests use.
     * @return a data source whose services call the selected environment's API.
     */
    @NonNull
    public static DataSource dataSource(@NonNull final Context context,
            @NonNull final ApiCacheRetriever config) {
        return new LevelUpDataSource(new ApiFactory(context, config.retriever));
    }
}

package app.levelup.sdk.core.net.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;

/**
 * Builds the requests of the user's saved addresses ({@code v15/user_addresses}).
 */
public class UserAddressManagerBuilder extends ApiRequestConfig {

    public UserAddressManagerBuilder(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return the request that lists the user's addresses ({@code GET v15/user_addresses}).
     */
    @NonNull
    public ApiRequest newListRequest() {
        return new ApiRequest(context, HttpMethod.GET, "v15", "user_addresses", null, null,
                retriever);
    }

    /**
     * @return the request that lists the user's addresses, as {@link #newListRequest()}.
     */
    @NonNull
    public ApiRequest build() {
        return newListRequest();
    }
}

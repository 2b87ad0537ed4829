package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.Collections;

/**
 * Builds the request for the permissions requests that apps have made to the user and that still
 * wait for an answer.
 */
public final class PermissionsRequestFactory extends ApiRequestConfig {

    public PermissionsRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code GET v15/permissions_requests?state=pending}.
     */
    @NonNull
    public ApiRequest build() {
        return new ApiRequest(context, HttpMethod.GET, "v15", "permissions_requests",
                Collections.singletonMap("state", "pending"), null, retriever);
    }
}

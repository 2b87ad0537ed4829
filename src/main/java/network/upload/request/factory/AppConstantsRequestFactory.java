package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.RequestUtils;

import java.util.Collections;
import java.util.Locale;

/**
 * Builds the request for the app's constants (its settings, texts and URLs kept on the server).
 */
public final class AppConstantsRequestFactory extends ApiRequestConfig {

    public AppConstantsRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @param apiKey the app's API key.
     * @param appId the app's id.
     * @return {@code GET v15/apps/<appId>/app_constants?api_key=<apiKey>}.
     */
    @NonNull
    public ApiRequest build(@NonNull final String apiKey, final int appId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "apps/%d/app_constants", appId),
                Collections.singletonMap(RequestUtils.PARAM_API_KEY, apiKey), null, retriever);
    }
}

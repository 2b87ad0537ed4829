package network.upload.api;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.json.AppConstantsJsonFactory;

import io.reactivex.Single;

import network.upload.request.factory.AppConstantsRequestFactory;

/**
 * The API service for the app's constants.
 */
public final class AppConstantsApi {

    @NonNull
    private final ApiFactory factory;

    public AppConstantsApi(@NonNull final ApiFactory factory) {
        this.factory = factory;
    }

    /**
     * @param appId the app's id.
     * @param apiKey the app's API key.
     * @return the app's constants ({@code GET v15/apps/<appId>/app_constants}).
     */
    @NonNull
    public Single<AppConstants> getAppConstants(final long appId, @NonNull final String apiKey) {
        return factory.call(
                new AppConstantsRequestFactory(factory.config.context, factory.config.retriever)
                        .build(apiKey, (int) appId),
                response -> new AppConstantsJsonFactory().from(response.body));
    }
}

package network.upload.api;

import androidx.annotation.NonNull;

/**
 * The data source of the web API: its services send their requests through {@link #apiFactory}.
 */
public final class LevelUpDataSource implements DataSource {

    /**
     * Makes the services.
     */
    @NonNull
    public final ApiFactory apiFactory;

    public LevelUpDataSource(@NonNull final ApiFactory apiFactory) {
        this.apiFactory = apiFactory;
    }

    @NonNull
    @Override
    public <T> T create(@NonNull final Class<T> service) {
        return apiFactory.create(service);
    }
}

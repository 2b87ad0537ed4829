/*
 * Exposes an app-constants API client that is created once, at construction.
 */
package app.levelup.repository;

import network.upload.api.AppConstantsApi;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;

public class AppConstantsRepository {
    public final AppConstantsApi appConstants;

    public AppConstantsRepository(final DataSource dataSource) {
        // The cast requires a LevelUpDataSource; any other DataSource makes the constructor throw
        // ClassCastException.
        appConstants = ((LevelUpDataSource) dataSource).apiFactory.create(AppConstantsApi.class);
    }
}

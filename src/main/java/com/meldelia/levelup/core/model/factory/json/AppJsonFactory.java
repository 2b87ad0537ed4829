package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.App;


/**
 * Reads and writes {@link App} as the API's `app` JSON.
 */
public final class AppJsonFactory extends GsonModelFactory<App> {

    public AppJsonFactory() {
        super("app", App.class, true);
    }
}

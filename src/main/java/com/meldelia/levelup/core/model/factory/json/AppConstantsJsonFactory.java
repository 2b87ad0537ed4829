package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AppConstants;


/**
 * Reads and writes {@link AppConstants} as the API's `app` JSON.
 */
public final class AppConstantsJsonFactory extends GsonModelFactory<AppConstants> {

    public AppConstantsJsonFactory() {
        super("app", AppConstants.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AccessToken;


/**
 * Reads and writes {@link AccessToken} as the API's `access_token` JSON.
 */
public final class AccessTokenJsonFactory extends GsonModelFactory<AccessToken> {

    public AccessTokenJsonFactory() {
        super("access_token", AccessToken.class, true);
    }
}

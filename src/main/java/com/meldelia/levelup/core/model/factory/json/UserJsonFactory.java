package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.User;


/**
 * Reads and writes {@link User} as the API's `user` JSON.
 */
public final class UserJsonFactory extends GsonModelFactory<User> {

    public UserJsonFactory() {
        super("user", User.class, true);
    }
}

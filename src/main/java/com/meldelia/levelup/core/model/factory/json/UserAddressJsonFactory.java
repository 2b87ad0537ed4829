package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.UserAddress;


/**
 * Reads and writes {@link UserAddress} as the API's `user_address` JSON.
 */
public final class UserAddressJsonFactory extends GsonModelFactory<UserAddress> {

    public UserAddressJsonFactory() {
        super("user_address", UserAddress.class, true);
    }
}

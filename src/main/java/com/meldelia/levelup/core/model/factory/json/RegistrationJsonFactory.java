package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Registration;


/**
 * Reads and writes {@link Registration} as the API's `registration` JSON.
 */
public final class RegistrationJsonFactory extends GsonModelFactory<Registration> {

    public RegistrationJsonFactory() {
        super("registration", Registration.class, true);
    }
}

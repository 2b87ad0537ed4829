package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PermissionsRequest;


/**
 * Reads and writes {@link PermissionsRequest} as the API's `permissions_request` JSON.
 */
public final class PermissionsRequestJsonFactory extends GsonModelFactory<PermissionsRequest> {

    public PermissionsRequestJsonFactory() {
        super("permissions_request", PermissionsRequest.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.WebLink;

/**
 * Reads and writes {@link WebLink} as the API's `web_link` JSON.
 */
public final class WebLinkJsonFactory extends GsonModelFactory<WebLink> {

    public WebLinkJsonFactory() {
        super("web_link", WebLink.class, true);
    }
}

package com.meldelia.levelup.core.model.factory.json.ixletra;

import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads and writes {@link Menu} as the API's `menu` JSON.
 */
public final class MenuJsonFactory extends GsonModelFactory<Menu> {

    public MenuJsonFactory() {
        super("menu", Menu.class, true);
    }
}

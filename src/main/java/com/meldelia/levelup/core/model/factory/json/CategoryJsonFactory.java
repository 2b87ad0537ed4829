package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Category;


/**
 * Reads and writes {@link Category} as the API's `category` JSON.
 */
public final class CategoryJsonFactory extends GsonModelFactory<Category> {

    public CategoryJsonFactory() {
        super("category", Category.class, true);
    }
}

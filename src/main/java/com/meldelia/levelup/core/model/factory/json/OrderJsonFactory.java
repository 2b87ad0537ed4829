package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Order;


/**
 * Reads and writes {@link Order} as the API's `order` JSON.
 */
public final class OrderJsonFactory extends GsonModelFactory<Order> {

    public OrderJsonFactory() {
        super("order", Order.class, true);
    }
}

package app.ixletra;

import l.c.p;

public final class CartLocationMapper<T, R> implements p {
    public final CartLocationLoader loader;

    public CartLocationMapper(CartLocationLoader cartLocationLoader) {
        this.loader = cartLocationLoader;
    }

    /**
     * Passes the location id to CartLocationLoader.getLocation, even when the id is null.
     */
    @Override
    public Object a(Object obj) {
        Long locationId = (Long) obj;
        return this.loader.getLocation(locationId);
    }
}

/*
 * Flat-map function for CartLocationLoader that casts each emitted value to Long and delegates to
 * that loader's getLocation, which handles a null id.
 */
package app.ixletra;

import rx.functions.Func1;

public final class CartLocationMapper<T, R> implements Func1 {
    public final CartLocationLoader loader;

    public CartLocationMapper(CartLocationLoader cartLocationLoader) {
        this.loader = cartLocationLoader;
    }

    @Override
    public Object call(Object obj) {
        Long locationId = (Long) obj;
        return this.loader.getLocation(locationId);
    }
}

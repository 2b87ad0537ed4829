/*
 * Singleton mapping function that pulls the cart location id from an IxleTraConfiguration.
 * CartLocationLoader passes that id as a Long to CartLocationMapper, and the null check happens in
 * getLocation.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import rx.functions.Func1;

public final class CartLocationIdExtractor<T, R> implements Func1<T, R> {

    public static final CartLocationIdExtractor INSTANCE = new CartLocationIdExtractor<>();

    public CartLocationIdExtractor() {
    }

    @Override
    public Object call(Object obj) {
        return ((IxleTraConfiguration) obj).getCartLocationId();
    }
}

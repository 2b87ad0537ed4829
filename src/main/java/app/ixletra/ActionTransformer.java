/*
 * Converts a stream of Actions into SuggestedOrdersLoader.Result values. Each action is
 * flat-mapped through ActionMapper, and each API result is translated by ResultMapper. Loading is
 * emitted first, before any action arrives.
 */
package app.ixletra;

import rx.Observable;

public final class ActionTransformer<T, R> implements Observable.Transformer {
    public final SuggestedOrdersLoader loader;

    public ActionTransformer(SuggestedOrdersLoader suggestedOrdersLoader) {
        this.loader = suggestedOrdersLoader;
    }

    @Override
    public Object call(Object upstream) {
        return ((Observable) upstream).flatMap(new ActionMapper(this)).map(ResultMapper.INSTANCE).startWith(SuggestedOrdersLoader.Result.Loading.INSTANCE);
    }
}

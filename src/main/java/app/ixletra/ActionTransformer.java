package app.ixletra;

import l.d.a.Ma;
import rx.Observable;

public final class ActionTransformer<T, R> implements Observable.Transformer {
    public final SuggestedOrdersLoader loader;

    public ActionTransformer(SuggestedOrdersLoader suggestedOrdersLoader) {
        this.loader = suggestedOrdersLoader;
    }

    /**
     * Actions go through ActionMapper and then ResultMapper. Loading.INSTANCE is supplied as a
     * result alongside them.
     */
    @Override
    public Object call(Object upstream) {
        return ((Observable) upstream).f(new ActionMapper(this)).a(Ma.a_2.a).f(ResultMapper.INSTANCE).c(SuggestedOrdersLoader.Result.Loading.INSTANCE);
    }
}

package app.ixletra;

import l.d.a.Ma;
import l.w;

public final class ActionTransformer<T, R> implements w.c_2 {
    public final SuggestedOrdersLoader loader;

    public ActionTransformer(SuggestedOrdersLoader suggestedOrdersLoader) {
        this.loader = suggestedOrdersLoader;
    }

    /**
     * Actions go through ActionMapper and then ResultMapper. Loading.INSTANCE is supplied as a
     * result alongside them.
     */
    @Override
    public Object a(Object upstream) {
        return ((w) upstream).f(new ActionMapper(this)).a(Ma.a_2.a).f(ResultMapper.INSTANCE).c(SuggestedOrdersLoader.Result.Loading.INSTANCE);
    }
}

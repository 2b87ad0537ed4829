/*
 * Turns each SuggestedOrdersLoader.Action into the suggested-order request for its locationId,
 * using the loader held by the owning ActionTransformer. The cast fails for any other input type.
 */
package app.ixletra;

import rx.functions.Func1;

public final class ActionMapper<T, R> implements Func1 {
    public final ActionTransformer transformer;

    public ActionMapper(ActionTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public Object call(Object obj) {
        SuggestedOrdersLoader.Action action = (SuggestedOrdersLoader.Action) obj;
        return SuggestedOrdersLoader.loadSuggestedOrders(transformer.loader, action.locationId);
    }
}

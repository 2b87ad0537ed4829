package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.Order;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import app.levelup.repository.IxleTraRepository;
import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.core.domain.usecase.UseCase;
import rx.Observable;

/**
 * Posts an order built from the cart and gives back the priced order the API answers with, which
 * holds the URL that completes it.
 */
public final class ViewableOrderLoader extends UseCase<ResponseWrapper<ViewableOrder>> {

    public final IxleTraRepository repository;

    public final Order order;

    public ViewableOrderLoader(final IxleTraRepository repository, final Order order) {
        this.repository = repository;
        this.order = order;
    }

    @Override
    public Observable<ResponseWrapper<ViewableOrder>> load() {
        return repository.postOrder(order).flatMap(this::resolveViewableOrder);
    }

    /**
     * Passes the response on; a response that says it succeeded but holds no order is an error,
     * since nothing could complete it.
     */
    public final Observable<ResponseWrapper<ViewableOrder>> resolveViewableOrder(
            final ResponseWrapper<ViewableOrder> response) {
        if (response.success && response.data == null) {
            return Observable.error(new IllegalStateException("The order response holds no order."));
        }
        return Observable.just(response);
    }
}

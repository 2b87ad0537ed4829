/*
 * Deprecated single-shot use case that asks IxleTraRepository for the completed order with the
 * orderId given at construction and emits the ResponseWrapper unchanged. Unlike
 * CompletedOrderPoller, it neither repeats the call nor saves anything.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import rx.Observable;

@Deprecated
public class CompletedOrderLoader extends UseCase<ResponseWrapper<CompletedOrder>> {

    public final String orderId;
    public final IxleTraRepository repository;

    public CompletedOrderLoader(final IxleTraRepository ixleTraRepository, final String str) {
        this.repository = ixleTraRepository;
        this.orderId = str;
    }

    @Override
    public Observable<ResponseWrapper<CompletedOrder>> load() {
        return this.repository.getCompletedOrder(this.orderId);
    }
}

/*
 * Loads a previously placed order by id, copies it into the local cart, and emits a SubmitResult.
 * load fetches the order with a GET that retryAfterDelay lets run at most twice, and handleOrder
 * keeps only successful responses. initCart then replaces the cart items and the cart location in
 * the configuration, and resultFor decides the result. cache() makes every subscriber to one
 * returned observable share a single run of these steps.
 */
package app.ixletra;

import android.content.ContentValues;
import android.net.Uri;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderItem;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import network.upload.api.ApiCall;
import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import app.mobile.core.domain.usecase.ixletra.result.SubmitResult;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;
import app.mobile.core.platform.http.response.parser.ResponseParser;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import app.provider.IxleTraConfigContract;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import java.util.Locale;
import d.k.a.a.f.g.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.Observable;

public class OrderSubmitter extends UseCase<SubmitResult> {

    public final String orderId;

    public final IxleTraRepository repository;

    public final SchedulerProvider retryScheduler;

    /**
     * Internally keeps track of how many times we've attempted to retry and the last thrown
     * exception. This is used for retrying this call in {@link OrderSubmitter#retryAfterDelay(Observable)}.
     */
    private static class RetryAttempt {

        public final Throwable cause;
        public final int attempt;

        public RetryAttempt(final Throwable cause, final int attempt) {
            this.cause = cause;
            this.attempt = attempt;
        }
    }

    public OrderSubmitter(final IxleTraRepository repository, final String orderId) {
        this.repository = repository;
        this.orderId = orderId;
        this.retryScheduler = RxSchedulers.schedulers;
    }

    @Override
    public Observable<SubmitResult> load() {

        // An empty orderId skips the request, so the stream is empty and defaultIfEmpty emits
        // SubmitResult(null, true). retryWhen sits before handleOrder, so a retry re-runs only the
        // request and never repeats the cart writes.
        return
                Observable.just(orderId)
                        .filter(id -> !orderId.isEmpty())
                        .flatMap(id -> {
                            ApiRequestConfig config = repository.getRequestConfig();
                            // The path is formatted with Locale.US so the request path does not
                            // depend on the device locale.
                            ApiRequest request = new ApiRequest(config.context, HttpMethod.GET, "v15",
                                    String.format(Locale.US, "order_ahead/orders/%s", orderId), null, null, config.retriever);
                            return new ApiCall(repository.context, request).execute(new ResponseParser<>(new GsonModelFactory<>("order", ViewableOrder.class, true)));
                        })
                        .retryWhen(this::retryAfterDelay)
                        .flatMap(this::handleOrder)
                        .defaultIfEmpty(new SubmitResult(null, true)).cache();
    }

    /**
     * A response whose success flag is false is filtered out, and the empty stream becomes
     * SubmitResult(null, false). The cart is left untouched in that case.
     */
    public final Observable<SubmitResult> handleOrder(ResponseWrapper<ViewableOrder> response) {
        return
                Observable.just(response)
                        .filter((rx.functions.Func1<ResponseWrapper<ViewableOrder>, Boolean>) ResultExtractor.INSTANCE)
                        .flatMap(this::initCart)
                        .defaultIfEmpty(new SubmitResult(null, false));
    }

    /**
     * The three side effects run in order for the single order. clearCart runs first so no earlier
     * items survive, then each SuggestedOrderItem is converted and saved. Last, configuration row
     * _id 1 gets the order's location as both cart and last pickup location, with PICKUP
     * fulfillment.
     */
    public final Observable<SubmitResult> initCart(final ResponseWrapper<ViewableOrder> response) {
        return
                Observable.just(response.data)
                        .doOnNext((Action1<ViewableOrder>) o -> repository.clearCart())
                        .doOnNext((Action1<ViewableOrder>) o -> {
                            List<IxleTraCartItem> items = new ArrayList<>();
                            for (SuggestedOrderItem item : o.getItems()) {
                                items.add(IxleTraCartItem.fromSuggestedOrderItem(item));
                            }
                            repository.saveCartItems(items);
                        })
                        .doOnNext((Action1<ViewableOrder>) o -> {
                            final Long locationId = o.getLocationId();
                            ContentValues values = new ContentValues();
                            values.put("_id", Integer.valueOf(1));
                            values.put("cart_location_id", locationId);
                            values.put("fulfillment_type", OrderConveyance.FulfillmentType.PICKUP.name());
                            values.put("last_pickup_location_id", locationId);
                            Uri uri = IxleTraConfigContract.getContentUri(repository.context);
                            i_2.a(repository.context, uri, values, IxleTraConfigContract.getIdColumn());
                        })
                        .take(1)
                        .flatMap(this::resultFor);
    }

    /**
     * An order with no items yields SubmitResult(null, false), even though the cart was already
     * cleared and saved empty. Otherwise the order is returned with true.
     */
    public final Observable<SubmitResult> resultFor(final ViewableOrder viewableOrder) {
        return viewableOrder.getItems().isEmpty()
                ? Observable.just(new SubmitResult(null, false))
                : Observable.just(new SubmitResult(viewableOrder, true));
    }

    /**
     * Each error is paired with a value from range(0, 2), that is 0 then 1, into a RetryAttempt. When attempt is 1 the
     * cause is rethrown; otherwise the retry waits one second on the trampoline scheduler.
     */
    public final Observable<?> retryAfterDelay(final Observable<? extends Throwable> throwableW) {

        // For example, the first error pairs with 0 and waits one second, then the request is
        // re-subscribed; a second error pairs with 1 and is rethrown. The request therefore runs
        // at most twice. The cast requires RxSchedulers.schedulers to be a DefaultSchedulers, or a
        // ClassCastException is thrown.
        return
                throwableW
                        .zipWith(Observable.range(0, 2), RetryAttempt::new)
                        .flatMap(retry -> {
                            if (retry.attempt == 1) {
                                return Observable.error(retry.cause);
                            }
                            return Observable.timer(1, TimeUnit.SECONDS, ((DefaultSchedulers) retryScheduler).trampolineScheduler());
                        });
    }

}

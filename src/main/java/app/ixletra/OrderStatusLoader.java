/*
 * Places the current cart as an order and emits its OrderStatus. load runs these steps in order:
 * it syncs the user's phone and zips the configuration with the cart items into an Order. It then
 * posts that Order for a ViewableOrder, stores the completion URL in the configuration, POSTs to
 * that stored URL and unwraps the status. Repository and network work is moved to the io
 * scheduler. errorFrom turns any failed ResponseWrapper along the way into an IOException, which
 * ends the chain.
 */
package app.ixletra;

import android.content.ContentValues;
import android.net.Uri;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.ixletra.Order;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.OrderStatus;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import network.upload.api.ApiCall;
import network.upload.api.ApiCallSource;
import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.HttpMethod;
import network.upload.ResponseStatus;
import network.upload.request.factory.ApiRequestConfig;
import app.mobile.core.platform.http.response.parser.ResponseParser;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Scheduler;

public class OrderStatusLoader extends UseCase<OrderStatus> {

    public final IxleTraRepository repository;
    public final String phone;
    public final Scheduler scheduler;

    public OrderStatusLoader(final IxleTraRepository repository, final String phone) {
        this.repository = repository;
        this.phone = phone;
        this.scheduler = Schedulers.io();
    }

    @Override
    public Observable<OrderStatus> load() {

        // first() keeps only the first configuration and cart pair, so later repository updates
        // cannot place a second order. If either source completes without emitting, first() fails
        // with NoSuchElementException.
        return repository.getCurrentUser()
            .observeOn(scheduler)
            .flatMap(this::updateUserPhone)
            .flatMap(user -> repository.getConfiguration().subscribeOn(scheduler).zipWith(
                    repository.getCartItems().subscribeOn(scheduler),
                    (rx.functions.Func2<IxleTraConfiguration, List<IxleTraCartItem>, Order>) this::buildOrder
                ).first())
            .flatMap(this::fetchViewable)
            .flatMap(this::resolveCompletionUrl)
            .flatMap(this::saveCompletionUrl)
            .flatMap(this::postTo)
            .flatMap(this::resolveOrderStatus);
    }

    /**
     * Writes the URL into the configuration row whose _id is 1, then emits the URL read back from
     * the updated configuration, so postTo uses the stored value.
     */
    public Observable<String> saveCompletionUrl(String completionUrl) {

        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(1));
        values.put("order_completion_url", completionUrl);

        return repository.updateConfiguration(values).map(IxleTraConfiguration::getOrderCompletionUrl);
    }

    public final Observable<OrderStatus> resolveOrderStatus(
        final ResponseWrapper<OrderStatus> response
    ) {
        if (response.success) {
            return Observable.just(response.data);
        } else {
            return errorFrom(response.apiResponse);
        }
    }

    public final Observable<String> resolveCompletionUrl(
        final ResponseWrapper<ViewableOrder> response
    ) {
        if (response.success) {
            return Observable.just(response.data.getOrderCompletionUrl());
        } else {
            return errorFrom(response.apiResponse);
        }
    }

    /**
     * Takes the message of the first API error, or null when there are none, and sets the
     * response's exception as the IOException cause. The method is generic in T, so the same error
     * fits any step of load.
     */
    public final <T> Observable<T> errorFrom(final ApiResponse2 response) {

        String message = response.hasErrors()
            ? response.errors.get(0).getMessage()
            : null;

        IOException throwable = new IOException(message, response.getException());

        return Observable.error(throwable);
    }

    /**
     * A null phone, or one equal to the user's current phone, skips the network call. Otherwise
     * UserFetcher updates the phone, and resolveUser unwraps the returned user or fails.
     */
    public final Observable<User> updateUserPhone(final User user) {
        if (phone == null || phone.equals(user.getPhone())) {
            return Observable.just(user);
        } else {
            return new UserFetcher(repository, phone).load().flatMap(this::resolveUser);
        }
    }

    public final Observable<User> resolveUser(
        final ResponseWrapper<User> response
    ) {
        if (response.success) {
            return Observable.just(response.data);
        } else {
            return errorFrom(response.apiResponse);
        }
    }

    /**
     * Builds a POST to the completion URL and parses the order key of the reply as OrderStatus. OK
     * and PROCESSING are handed to ApiCallSource as the accepted statuses.
     */
    public final Observable<ResponseWrapper<OrderStatus>> postTo(String url) {
        ApiRequestConfig config = repository.getRequestConfig();
        ApiRequest request = new ApiRequest(config.context, HttpMethod.POST, Uri.parse(url), null, config.retriever);
        ApiCall call = new ApiCall(repository.context, request);
        ResponseParser<OrderStatus> parser = new ResponseParser<>(new GsonModelFactory<>("order", OrderStatus.class, true));
        List statuses = Arrays.asList(new ResponseStatus[]{ResponseStatus.OK, ResponseStatus.PROCESSING});
        return Observable.create(new ApiCallSource(call, parser, statuses)).subscribeOn(scheduler);
    }

    /**
     * Posts the order through ViewableOrderLoader's repository and unwraps it with
     * resolveViewableOrder, subscribing on the io scheduler.
     */
    public final Observable<ResponseWrapper<ViewableOrder>> fetchViewable(
        final Order order
    ) {
        ViewableOrderLoader loader = new ViewableOrderLoader(repository, order);
        return loader.repository.postOrder(loader.order).flatMap(loader::resolveViewableOrder).subscribeOn(scheduler);
    }

    public final Order buildOrder(
        final IxleTraConfiguration configuration,
        final List<IxleTraCartItem> items
    ) {
        return configuration.getOrder(items);
    }
}

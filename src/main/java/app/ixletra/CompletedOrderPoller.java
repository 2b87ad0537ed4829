/*
 * Polls the order-completion URL from the stored configuration until a final status arrives, then
 * records a successful order as a RecentlyCompletedOrder. In load, repeatWhen re-subscribes the
 * whole chain, including the configuration read, and takeUntil ends the loop through isRetryable.
 * A filter drops PROCESSING responses before resolveCompletedOrder. Both schedulers are fixed in
 * the constructor and shared by every poll.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import network.upload.ResponseStatus;
import d.k.a.a.f.g.i_2;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Scheduler;

/**
 * This use case polls for an {@link CompletedOrder}.
 */
public class CompletedOrderPoller extends UseCase<ResponseWrapper<CompletedOrder>> {

    public final Scheduler mainScheduler;
    public final Scheduler computationScheduler;
    public final IxleTraRepository repository;

    /**
     * Poll delays run on Schedulers.a(), and the configuration step uses Schedulers.c().
     */
    public CompletedOrderPoller(final IxleTraRepository repository) {
        this.repository = repository;
        this.computationScheduler = Schedulers.computation();
        this.mainScheduler = Schedulers.io();
    }

    @Override
    public Observable<ResponseWrapper<CompletedOrder>> load() {
        // repeatWhen only re-subscribes once a pass completes, and take(1) keeps a long-lived
        // configuration stream from holding a pass open. An ERROR_NETWORK response passes the
        // filter and reaches downstream, yet polling goes on. For example, the sequence
        // PROCESSING, ERROR_NETWORK, OK delivers ERROR_NETWORK and then OK, and stops after OK.
        return repository.getConfiguration()
            .take( 1 )
            .observeOn(mainScheduler)
            .map(IxleTraConfiguration::getOrderCompletionUrl)
            .flatMap(repository::getCompletedOrder)
            //Responses may have a ResponseStatus.PROCESSING status.
            //If that occurs, we delay the returned observable for a bit and try again.
            //Otherwise, we resolve the order and pass that downstream.
            .repeatWhen(this::delayPoll)
            .takeUntil(this::isRetryable)
            .filter((Func1<ResponseWrapper, Boolean>) this::isNotProcessing)
            .flatMap(this::resolveCompletedOrder)
       ;
    }

    public final Boolean isNotProcessing(ResponseWrapper<CompletedOrder> response) {
        return response.status != ResponseStatus.PROCESSING;
    }

    /**
     * Returns true when polling should stop, meaning the status is neither PROCESSING nor
     * ERROR_NETWORK. takeUntil still emits that final response before it completes.
     */
    public final Boolean isRetryable(ResponseWrapper<CompletedOrder> response) {
        return isNotProcessing(response) && response.status != ResponseStatus.ERROR_NETWORK;
    }

    /**
     * Each completion notification is delayed 500 ms on computationScheduler, so a new poll starts
     * half a second after the previous pass completes.
     */
    public final Observable<?> delayPoll(final Observable<? extends Void> observable) {
        return observable.delay(500, TimeUnit.MILLISECONDS, computationScheduler);
    }

    /**
     * A null or failed response is emitted as it is. For a successful one, the completion URL is
     * read again and a RecentlyCompletedOrder is built and saved. CompletedOrderResponseSelector,
     * built from the original response, picks what is emitted after the save.
     */
    public final Observable<ResponseWrapper<CompletedOrder>> resolveCompletedOrder(final ResponseWrapper<CompletedOrder> response) {

        Observable<ResponseWrapper<CompletedOrder>> result = rx.Observable.just(response);

        if (response != null && response.success) {

            final CompletedOrder order = response.data;

            result = repository.getConfiguration()
                .map(IxleTraConfiguration::getOrderCompletionUrl)
                .map(url -> {

                    String orderNumber = order.getOrderNumber();
                    final long readyAt;
                    // A missing ready time is stored as -1. An unparseable one throws
                    // IllegalStateException, which ends the poll with onError.
                    if (order.getReadyAt() == null) {
                        readyAt = -1;
                    } else {
                        try {
                            readyAt = i_2.d(order.getReadyAt()).getTime();
                        } catch (ParseException e) {
                            throw new IllegalStateException("Unable to parse the ready time.", e);
                        }
                    }
                    String merchantName = order.getMerchantName();
                    String locationTitle = order.getLocationTitle();
                    String locationSubtitle = order.getLocationSubtitle();
                    return new RecentlyCompletedOrder(
                            orderNumber,
                            url,
                            readyAt,
                            merchantName,
                            locationTitle,
                            locationSubtitle);
                })
                .flatMap(repository::saveRecentlyCompletedOrder, new CompletedOrderResponseSelector(response));
        }

        return result;
    }
}

/*
 * Builds the completed-order screen's rows from an order and publishes each screen state through
 * LiveData. The first load starts inside the constructor. A cached order is shown at once; a URL
 * destination first publishes a loading state, then polls the repository until a response is not
 * PROCESSING, and shows either the order or an error state whose button carries a Retry event. A
 * Retry runs the same load again, and onCleared stops any poll still running.
 */
package app.client.common.ui.screen.completedorder.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.CompletedOrderItem;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ixletra.destination.Destination;
import app.ixletra.summary.HeaderItem;
import app.ixletra.summary.InstructionsItem;
import app.ixletra.summary.LineAmountItem;
import app.ixletra.summary.LocationItem;
import app.ixletra.summary.OrderItem;
import app.ixletra.summary.SummaryLineItem;
import app.ixletra.summary.TotalAmountItem;
import app.levelup.repository.IxleTraRepository;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.FormattedText;
import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.StringResourceIds;
import network.upload.ResponseStatus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view model of the completed-order screen: it shows the order it was given, or fetches it
 * from its completion URL (asking again every 500 ms while the location is still processing it).
 */
public final class CompletedOrderViewModel extends ViewModel {

    @NonNull
    private final Destination completedOrder;

    @NonNull
    private final Context context;

    @NonNull
    private final IxleTraRepository repository;

    /**
     * Holds the latest state, so an observer that attaches later, for example after a
     * configuration change, receives it at once. setValue must run on the main thread, which is
     * why results are observed there.
     */
    private final MutableLiveData<CompletedOrderViewState> events = new MutableLiveData<>();

    /**
     * The poll of the current URL load; it is null until the first one and replaced on each retry.
     */
    private Subscription subscription;

    public CompletedOrderViewModel(@NonNull final Destination completedOrder,
            @NonNull final Context context) {
        this.completedOrder = completedOrder;
        // Keeps the application context rather than the one given, because a view model can
        // outlive an activity.
        this.context = context.getApplicationContext();
        this.repository = new IxleTraRepository(this.context);
        load();
    }

    /**
     * @return the states the screen renders.
     */
    @NonNull
    public LiveData<CompletedOrderViewState> getEvents() {
        return events;
    }

    /**
     * @param event what the views asked.
     */
    public void onEvent(@NonNull final CompletedOrderEvent event) {
        if (event instanceof CompletedOrderEvent.Retry) {
            load();
        }
    }

    private void load() {
        if (completedOrder instanceof Destination.CachedOrder) {
            show(((Destination.CachedOrder) completedOrder).completedOrder);
            return;
        }
        final String url = ((Destination.Url) completedOrder).url;
        events.setValue(new CompletedOrderViewState(Collections.<ListItem>emptyList(),
                new MessageViewState(), true));
        // Cancels any earlier poll, so that a retry never has two polls writing to the same
        // LiveData.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // repeatWhen subscribes again 500 ms after each request completes, and takeFirst stops at
        // the first response whose status is not PROCESSING, which also ends the repeat. For
        // example, PROCESSING, PROCESSING, then a finished response makes three requests about a
        // second apart. An error anywhere shows the error state.
        subscription = repository.getCompletedOrder(url)
                .repeatWhen(done -> done.delay(500, TimeUnit.MILLISECONDS))
                .takeFirst(response -> response.status != ResponseStatus.PROCESSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, error -> showError());
    }

    private void onResponse(final ResponseWrapper<CompletedOrder> response) {
        // A successful response without data counts as a failure, since there is no order to show.
        if (response.success && response.data != null) {
            show(response.data);
        } else {
            showError();
        }
    }

    /**
     * Clears the rows and hides the progress. The message's Retry event comes back through onEvent
     * and starts load again.
     */
    private void showError() {
        events.setValue(new CompletedOrderViewState(Collections.<ListItem>emptyList(),
                new MessageViewState(CompletedOrderEvent.Retry.INSTANCE,
                        FormattedText.of(StringResourceIds.levelup_generic_retry),
                        FormattedText.of(StringResourceIds.levelup_generic_error),
                        true, true, 0), false));
    }

    private void show(final CompletedOrder order) {
        final List<ListItem> items = new ArrayList<>();
        items.add(new LocationItem(order));
        items.add(new SummaryLineItem(order));
        items.add(new HeaderItem(FormattedText.of(
                StringResourceIds.levelup_order_ahead_completed_order_instructions)));
        // Delivery orders always show the fixed delivery text. Other fulfillment types show the
        // order's own instructions, or empty text when it has none.
        items.add(new InstructionsItem(
                order.getConveyance().getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY
                        ? FormattedText.of(StringResourceIds
                        .levelup_order_ahead_completed_order_delivery_instructions)
                        : FormattedText.of(order.getInstructions() == null ? ""
                        : order.getInstructions())));
        items.add(new HeaderItem(FormattedText.of(
                StringResourceIds.levelup_order_ahead_completed_order_your_order)));
        for (final CompletedOrderItem item : order.getItems()) {
            items.add(new OrderItem(item));
        }
        items.add(line(StringResourceIds.levelup_order_ahead_completed_order_subtotal,
                order.getSpendAmount()));
        items.add(line(StringResourceIds.levelup_order_ahead_completed_order_tax,
                order.getTaxAmount()));
        // Tip and credit rows appear only for amounts above zero; a zero or negative amount adds
        // no row.
        if (order.getTipAmount().getAmount() > 0L) {
            items.add(line(StringResourceIds.levelup_order_ahead_completed_order_tip,
                    order.getTipAmount()));
        }
        if (order.getDiscountAmount().getAmount() > 0L) {
            // Uses the same argument order as line: the value text comes first, here the formatted
            // discount inside the credit string, then the label.
            items.add(new LineAmountItem(FormattedText.of(
                    StringResourceIds.levelup_order_ahead_completed_order_credit_amount,
                    order.getDiscountAmount().getFormattedAmountWithCurrencySymbol(context)),
                    FormattedText.of(
                            StringResourceIds.levelup_order_ahead_completed_order_credit_applied)));
        }
        items.add(new TotalAmountItem(FormattedText.of(
                order.getTotalAmount().getFormattedAmountWithCurrencySymbol(context))));
        // Shows the order with the default message state and no progress, replacing any loading or
        // error state.
        events.setValue(new CompletedOrderViewState(items, new MessageViewState(), false));
    }

    private LineAmountItem line(final int title, final MonetaryValue amount) {
        return new LineAmountItem(FormattedText.of(
                amount.getFormattedAmountWithCurrencySymbol(context)), FormattedText.of(title));
    }

    @Override
    protected void onCleared() {
        // Stops the poll when the view model is cleared, so no request keeps running after the
        // screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}

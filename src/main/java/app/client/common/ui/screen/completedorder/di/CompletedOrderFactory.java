/*
 * Fills an item adapter provider with a view-holder factory for each row type of a completed
 * order, so the list can build a holder for every item class the view model emits. Six of the
 * seven registrations are plain constructor references that take only the parent. The location
 * row's factory also captures the tap source and the lifecycle owner given at construction.
 * Invoking returns Unit, as a Kotlin function must.
 */
package app.client.common.ui.screen.completedorder.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.client.common.recycler.adapter.ItemAdapterProvider;
import app.ixletra.summary.HeaderItem;
import app.ixletra.summary.HeaderViewHolder;
import app.ixletra.summary.InstructionsItem;
import app.ixletra.summary.InstructionsViewHolder;
import app.ixletra.summary.LineAmountItem;
import app.ixletra.summary.LocationItem;
import app.ixletra.summary.LocationViewHolder;
import app.ixletra.summary.OrderItem;
import app.ixletra.summary.OrderItemViewHolder;
import app.ixletra.summary.PriceLineViewHolder;
import app.ixletra.summary.SummaryLineItem;
import app.ixletra.summary.SummaryLineViewHolder;
import app.ixletra.summary.TotalAmountItem;
import app.ixletra.summary.TotalAmountViewHolder;

/**
 * Registers the view holder of each row of a completed order; the location row's taps go to the
 * source, and its map follows the lifecycle owner.
 */
public final class CompletedOrderFactory implements Function1<ItemAdapterProvider, Unit> {

    /**
     * Receives the location row's phone and directions taps, and is shared by every location
     * holder this provider builds.
     */
    @NonNull
    public final CompletedOrderSource reducer;

    @NonNull
    public final LifecycleOwner lifecycleOwner;

    public CompletedOrderFactory(@NonNull final CompletedOrderSource reducer,
            @NonNull final LifecycleOwner lifecycleOwner) {
        this.reducer = reducer;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public Unit invoke(final ItemAdapterProvider provider) {
        // A lambda rather than a constructor reference, because this holder needs the source and
        // the lifecycle owner besides its parent.
        provider.register(LocationItem.class,
                parent -> new LocationViewHolder(parent, reducer, lifecycleOwner));
        provider.register(SummaryLineItem.class, SummaryLineViewHolder::new);
        provider.register(HeaderItem.class, HeaderViewHolder::new);
        provider.register(InstructionsItem.class, InstructionsViewHolder::new);
        provider.register(OrderItem.class, OrderItemViewHolder::new);
        provider.register(LineAmountItem.class, PriceLineViewHolder::new);
        provider.register(TotalAmountItem.class, TotalAmountViewHolder::new);
        return Unit.INSTANCE;
    }
}

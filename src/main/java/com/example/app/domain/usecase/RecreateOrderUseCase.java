package com.example.app.domain.usecase;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderItem;

import java.util.ArrayList;
import java.util.List;

import app.levelup.repository.IxleTraRepository;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Puts a past order in the cart again: the cart is emptied and gets the order's items.
 */
public final class RecreateOrderUseCase {

    @NonNull
    private final IxleTraRepository repository;

    public RecreateOrderUseCase(@NonNull final IxleTraRepository repository) {
        this.repository = repository;
    }

    /**
     * @param suggestedOrder the past order.
     * @return the cart's new items, once stored (on an I/O thread).
     */
    @NonNull
    public Observable<List<IxleTraCartItem>> recreate(@NonNull final SuggestedOrder suggestedOrder) {
        return Observable.fromCallable(() -> {
            final List<IxleTraCartItem> items = new ArrayList<>();
            for (final SuggestedOrderItem item : suggestedOrder.getSuggestedOrderItems()) {
                items.add(IxleTraCartItem.Companion.fromSuggestedOrderItem(item));
            }
            repository.clearCart();
            repository.saveCartItems(items);
            return items;
        }).subscribeOn(Schedulers.io());
    }
}

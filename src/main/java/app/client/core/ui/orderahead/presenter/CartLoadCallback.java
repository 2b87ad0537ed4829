/*
 * Passes each loaded list of cart items to OrderAheadController.onCartLoaded, which shows them and
 * then prices the order.
 */
package app.client.core.ui.orderahead.presenter;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import java.util.List;

import rx.Subscriber;

/**
 * Hands the cart's items to the review controller as they load.
 */
public final class CartLoadCallback extends Subscriber<List<IxleTraCartItem>> {

    @NonNull
    public final OrderAheadController controller;

    public CartLoadCallback(@NonNull final OrderAheadController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(final List<IxleTraCartItem> items) {
        controller.onCartLoaded(items);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable error) {
        // A failed load is handed on as null; with a view attached, onCartLoaded then shows the
        // invalid-cart dialog and the content, as for an empty cart.
        controller.onCartLoaded(null);
    }
}

package com.example.app.ui.screen.landing.action;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.menulanding.action.MenuPastOrderActionRouter;

import app.menu.navigation.FulfillmentLabel;
import rx.Observer;

/**
 * Opens the review of the order once a past order is in the cart again; the cart stays as it was
 * when that fails.
 */
public final class RecreateOrderCallback implements Observer<Object> {

    @NonNull
    private final MenuPastOrderActionRouter router;

    public RecreateOrderCallback(@NonNull final MenuPastOrderActionRouter router) {
        this.router = router;
    }

    @Override
    public void onNext(final Object cartItems) {
        router.navigationRouter.navigate(FulfillmentLabel.ReviewOrder.INSTANCE);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable error) {
    }
}

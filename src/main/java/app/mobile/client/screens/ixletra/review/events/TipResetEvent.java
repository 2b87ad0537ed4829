package app.mobile.client.screens.ixletra.review.events;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

/**
 * A cart line was saved: the cart's total changed, so the review screen shows the tip afresh.
 */
public final class TipResetEvent {

    /** The line as saved. */
    @NonNull
    public final IxleTraCartItem cartItem;

    public TipResetEvent(@NonNull final IxleTraCartItem cartItem) {
        this.cartItem = cartItem;
    }
}

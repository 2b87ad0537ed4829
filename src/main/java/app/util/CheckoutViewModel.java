package app.util;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.IxleTraActivity;

import app.cart.CartQueries;

/**
 * Tells whether the cart may still go on to checkout: a cart whose last change is a day old or
 * older has lapsed (the same age after which the order-ahead hub clears it) and must be cleared
 * first. Without a cart there is nothing to lapse.
 */
public final class CheckoutViewModel {

    /**
     * @return true unless the cart's last change is {@link IxleTraActivity#MENU_CACHE_MAX_AGE_MILLIS}
     * old or older.
     */
    public boolean isActive(@NonNull final CartQueries.CartResult cartResult) {
        if (!(cartResult instanceof CartQueries.CartResult.CompletedCart)) {
            return true;
        }
        final Long lastCartAddAt = cartResult.getCart().configuration.getLastCartAddAt();
        return lastCartAddAt == null || Clock.now().getTime() - lastCartAddAt
                < IxleTraActivity.MENU_CACHE_MAX_AGE_MILLIS;
    }
}

package app.client.core.data.operation.action.cart;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.provider.IxleTraConfigContract;

/**
 * Keeps what the review screen was editing for the cart it reviewed (the ready time and the
 * special instructions), so that they are there when the cart is reviewed or ordered.
 */
public final class SetCartKeyAction implements CartAction {

    /**
     * The key of the reviewed cart: its ready time and special instructions, or null when the
     * review has not loaded the cart.
     */
    @Nullable
    public final String cartKey;

    public SetCartKeyAction(@Nullable final String cartKey) {
        this.cartKey = cartKey;
    }

    @Override
    public void putValues(@NonNull final ContentValues values) {
        if (cartKey == null) {
            return;
        }
        // The key is "<ready time millis or empty>|<special instructions>".
        final int separator = cartKey.indexOf('|');
        final String readyTime = cartKey.substring(0, separator);
        final IxleTraConfigContract.IxleTraConfigValuesBuilder builder =
                new IxleTraConfigContract.IxleTraConfigValuesBuilder();
        builder.setSelectedReadyTime(readyTime.isEmpty() ? null : Long.valueOf(readyTime));
        builder.setSpecialInstructions(cartKey.substring(separator + 1));
        values.putAll(builder.mContentValues);
    }
}

package app.client.core.data.operation.action.cart;

import android.content.ContentValues;

import androidx.annotation.NonNull;

/**
 * A change to the cart's settings, written to its configuration row when dispatched.
 */
public interface CartAction {

    /**
     * @param values the configuration row's values to put this change into.
     */
    void putValues(@NonNull ContentValues values);
}

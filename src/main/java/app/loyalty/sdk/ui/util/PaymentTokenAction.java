package app.loyalty.sdk.ui.util;

import androidx.annotation.NonNull;

/**
 * What a payment token's message asks the user to do (the token's {@code action}).
 */
public enum PaymentTokenAction {

    /** The user has no usable payment method and should add one. */
    ADD_PAYMENT_METHOD("add_payment_method");

    /** The action as the API names it. */
    @NonNull
    public final String value;

    PaymentTokenAction(@NonNull final String value) {
        this.value = value;
    }
}

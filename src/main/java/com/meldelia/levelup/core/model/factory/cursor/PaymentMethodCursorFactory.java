/*
 * Builds a payment method from the current row. Every shared column is read first, and the type
 * string then picks either the debit or the credit implementation. The metadata blob is
 * deserialized once and passed on only if its class matches the chosen implementation's Metadata
 * type. Any other type value throws.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;

import java.io.Serializable;

/**
 * Reads the payment method row of the `payment_methods` table: a credit or debit card method by
 * its `type`, with the card details from the `metadata` blob.
 */
public final class PaymentMethodCursorFactory extends CursorModelFactory<AbstractPaymentMethod> {

    public PaymentMethodCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected AbstractPaymentMethod createFrom(@NonNull final Cursor cursor) {
        // The type and payment_preference_type columns must exist; the rest are optional and give
        // null.
        final String type = CursorUtils.getString(cursor, "type");
        final String description = CursorUtils.optString(cursor, "description");
        final Boolean forceTwoTouch = CursorUtils.optBooleanNullable(cursor,
                "force_two_touch_in_store");
        final Integer billingDay = CursorUtils.optIntegerNullable(cursor, "monthly_billing_day");
        final MonetaryValue limit = CursorUtils.optMonetaryValue(cursor,
                "monthly_transaction_limit_amount");
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for a NULL column.
        final PaymentPreferenceType preferenceType = PaymentPreferenceType.valueOf(
                CursorUtils.getString(cursor, "payment_preference_type"));
        final MonetaryValue threshold = CursorUtils.optMonetaryValue(cursor,
                "preload_reload_threshold_amount");
        final MonetaryValue value = CursorUtils.optMonetaryValue(cursor, "preload_value_amount");
        // All columns are read before the type check, so a bad blob or an unknown preference name
        // fails even for a type that would be rejected later.
        final Serializable metadata = CursorUtils.optSerializable(cursor, "metadata");

        // The constant is the receiver of equals, so a NULL type does not throw here and ends up
        // at the final throw.
        if (DebitCardPaymentMethod.TYPE.equals(type)) {
            // Metadata of the wrong class is passed as null instead of causing a
            // ClassCastException.
            return new DebitCardPaymentMethod(description, forceTwoTouch, billingDay, limit,
                    preferenceType, threshold, value,
                    metadata instanceof DebitCardPaymentMethod.Metadata
                            ? (DebitCardPaymentMethod.Metadata) metadata : null);
        }
        if (CreditCardPaymentMethod.TYPE.equals(type)) {
            return new CreditCardPaymentMethod(description, forceTwoTouch, billingDay, limit,
                    preferenceType, threshold, value,
                    metadata instanceof CreditCardPaymentMethod.Metadata
                            ? (CreditCardPaymentMethod.Metadata) metadata : null);
        }
        // Reached when the type matches neither constant, including when it is null.
        throw new IllegalStateException("Unknown payment method type: " + type);
    }
}

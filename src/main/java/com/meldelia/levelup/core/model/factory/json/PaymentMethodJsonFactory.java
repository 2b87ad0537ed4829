package com.meldelia.levelup.core.model.factory.json;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's payment method ({@code {"payment_method": {...}}}): a credit or a debit card
 * method by its {@code type}.
 */
public final class PaymentMethodJsonFactory {

    /**
     * @param json the API's answer.
     * @return the payment method it holds.
     * @throws JSONException if it holds none, or one of an unknown type.
     */
    @NonNull
    public AbstractPaymentMethod from(@NonNull final String json) throws JSONException {
        final String type = new JSONObject(json).getJSONObject("payment_method").getString("type");
        if (DebitCardPaymentMethod.TYPE.equals(type)) {
            return new GsonModelFactory<>("payment_method", DebitCardPaymentMethod.class, true)
                    .from(json);
        }
        if (CreditCardPaymentMethod.TYPE.equals(type)) {
            return new GsonModelFactory<>("payment_method", CreditCardPaymentMethod.class, true)
                    .from(json);
        }
        throw new JSONException("Unknown payment method type: " + type);
    }
}

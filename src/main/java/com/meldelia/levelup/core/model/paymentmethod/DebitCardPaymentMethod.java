package com.meldelia.levelup.core.model.paymentmethod;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.util.JsonParcels;

/**
 * A debit card used as the payment method (type "debit_card").
 */
public final class DebitCardPaymentMethod extends AbstractPaymentMethod {

    public static final Creator<DebitCardPaymentMethod> CREATOR =
            JsonParcels.creator(DebitCardPaymentMethod.class);

    /**
     * The API's name of this kind.
     */
    public static final String TYPE = "debit_card";

    @Nullable
    private Metadata metadata;

    /**
     * For Gson.
     */
    private DebitCardPaymentMethod() {
        super();
    }

    /**
     * Constructor; see {@link AbstractPaymentMethod}.
     *
     * @param metadata the card's details.
     */
    public DebitCardPaymentMethod(@Nullable final String description,
            @Nullable final Boolean forceTwoTouchInStore, @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @Nullable final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount, @Nullable final Metadata metadata) {
        super(description, forceTwoTouchInStore, monthlyBillingDay, monthlyTransactionLimitAmount,
                paymentPreferenceType, preloadReloadThresholdAmount, preloadValueAmount);
        this.metadata = metadata;
    }

    @NonNull
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * @return the card's details; empty ones when the API gave none.
     */
    @NonNull
    @Override
    public Metadata getMetadata() {
        return metadata == null ? new Metadata(null, null, null, null) : metadata;
    }

    /**
     * The debit card's details.
     */
    public static final class Metadata extends CardMetadata {

        private static final long serialVersionUID = 1L;

        /**
         * @param issuer the card brand, e.g. "visa".
         * @param last4 the card number's last four digits.
         * @param expirationMonth two-digit month.
         * @param expirationYear four-digit year.
         */
        public Metadata(@Nullable final String issuer, @Nullable final String last4,
                @Nullable final String expirationMonth, @Nullable final String expirationYear) {
            super(issuer, last4, expirationMonth, expirationYear);
        }
    }
}

package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.util.ParcelableModel;

import java.io.Serializable;

/**
 * The user's way of paying (`payment_method`): a card of some {@link #getType() type}, with the
 * card's details in its metadata, and the payment preference that applies to it. Kept (one row)
 * in the `payment_methods` table.
 */
public abstract class AbstractPaymentMethod extends ParcelableModel {

    @Nullable
    private String description;

    @Nullable
    private Boolean forceTwoTouchInStore;

    @Nullable
    private Integer monthlyBillingDay;

    @Nullable
    private MonetaryValue monthlyTransactionLimitAmount;

    @Nullable
    private PaymentPreferenceType paymentPreferenceType;

    @Nullable
    private MonetaryValue preloadReloadThresholdAmount;

    @Nullable
    private MonetaryValue preloadValueAmount;

    /**
     * For Gson.
     */
    protected AbstractPaymentMethod() {
    }

    /**
     * Constructor.
     *
     * @param description the method's text, e.g. "Visa ending in 1234".
     * @param forceTwoTouchInStore true if in-store payments must be confirmed on the phone.
     * @param monthlyBillingDay the day of the month monthly billing runs, if billed monthly.
     * @param monthlyTransactionLimitAmount the monthly limit, if any.
     * @param paymentPreferenceType how purchases are charged.
     * @param preloadReloadThresholdAmount the balance that triggers a reload, when preloading.
     * @param preloadValueAmount the amount of each reload, when preloading.
     */
    protected AbstractPaymentMethod(@Nullable final String description,
            @Nullable final Boolean forceTwoTouchInStore, @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @Nullable final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount) {
        this.description = description;
        this.forceTwoTouchInStore = forceTwoTouchInStore;
        this.monthlyBillingDay = monthlyBillingDay;
        this.monthlyTransactionLimitAmount = monthlyTransactionLimitAmount;
        this.paymentPreferenceType = paymentPreferenceType;
        this.preloadReloadThresholdAmount = preloadReloadThresholdAmount;
        this.preloadValueAmount = preloadValueAmount;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Boolean getForceTwoTouchInStore() {
        return forceTwoTouchInStore;
    }

    @Nullable
    public Integer getMonthlyBillingDay() {
        return monthlyBillingDay;
    }

    @Nullable
    public MonetaryValue getMonthlyTransactionLimitAmount() {
        return monthlyTransactionLimitAmount;
    }

    /**
     * @return how purchases are charged; instant billing when the API named none.
     */
    @NonNull
    public PaymentPreferenceType getPaymentPreferenceType() {
        return paymentPreferenceType == null
                ? PaymentPreferenceType.INSTANT_BILLING : paymentPreferenceType;
    }

    @Nullable
    public MonetaryValue getPreloadReloadThresholdAmount() {
        return preloadReloadThresholdAmount;
    }

    @Nullable
    public MonetaryValue getPreloadValueAmount() {
        return preloadValueAmount;
    }

    /**
     * @return the API's name of the method's kind, e.g. "credit_card".
     */
    @NonNull
    public abstract String getType();

    /**
     * @return the details of the method's kind (stored as a blob).
     */
    @Nullable
    public abstract Serializable getMetadata();

    /**
     * The card details both card kinds carry.
     */
    public abstract static class CardMetadata implements Serializable {

        private static final long serialVersionUID = 3790021516419823372L;

        @Nullable
        private final String issuer;

        @Nullable
        @com.google.gson.annotations.SerializedName("last_4")
        private final String last4;

        @Nullable
        private final String expirationMonth;

        @Nullable
        private final String expirationYear;

        /**
         * @param issuer the card brand, e.g. "visa".
         * @param last4 the card number's last four digits.
         * @param expirationMonth two-digit month.
         * @param expirationYear four-digit year.
         */
        protected CardMetadata(@Nullable final String issuer, @Nullable final String last4,
                @Nullable final String expirationMonth, @Nullable final String expirationYear) {
            this.issuer = issuer;
            this.last4 = last4;
            this.expirationMonth = expirationMonth;
            this.expirationYear = expirationYear;
        }

        @Nullable
        public String getIssuer() {
            return issuer;
        }

        @Nullable
        public String getLast4() {
            return last4;
        }

        /**
         * @return the expiration month (1-12), or 0 when unknown.
         */
        public int getExpirationMonth() {
            return expirationMonth == null ? 0 : Integer.parseInt(expirationMonth.trim());
        }

        /**
         * @return the four-digit expiration year, or 0 when unknown.
         */
        public int getExpirationYear() {
            return expirationYear == null ? 0 : Integer.parseInt(expirationYear.trim());
        }
    }
}

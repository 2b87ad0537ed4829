/*
 * Carries the values a checkout screen shows for an order: location, timing, cart, configuration,
 * fees and amounts, and instructions. Every field is public, and all but selectedReadyTime and
 * timeZone are final, so those two can change after construction, and equals and hashCode change
 * with them. copy builds a fresh instance from a full argument list. copy$default takes chosen
 * fields from an existing instance and then delegates to copy. equals, hashCode and toString each
 * cover all 25 fields, so a new field must be added to the constructor, both copy methods and
 * those three methods together.
 */
package app.order.display;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import app.order.review.IxleTraConfigurationData;
import app.order.review.IxleTraItem;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Information about an order-ahead order shown during checkout.
 */
public final class OrderInfo {
    public final Date soonestAvailable;
    public final String locationTitle;
    public final String locationSubtitle;
    public final String userPhone;
    /**
     * These amounts and userCredit are primitives, so they always hold a number. Unlike
     * deliveryFee and serviceFee, they cannot express absence.
     */
    public final long subTotal;
    public final long discountAmount;
    public final long taxAmount;
    public final long tipAmount;
    public final long total;
    public final long userCredit;
    public final String instructions;
    public final boolean allowSpecialInstructions;
    /**
     * Only stored and compared. Nothing in this class measures instructions against this limit.
     */
    public final int instructionsCharLimit;
    public final boolean paymentMethodMissing;
    public final OrderConveyance.FulfillmentType fulfillmentType;
    /**
     * Holds the same list reference the constructor received. Later changes made through the
     * caller's list show up here and in equals and hashCode.
     */
    public final List<Date> availableDays;
    public final List<Date> availableTimes;
    public final List<IxleTraCartItem> cartItems;
    public final IxleTraConfigurationData configuration;
    public final List<Long> displayedUpsellIds;
    /**
     * This field and timeZone are not final. Reassigning either one changes equals and hashCode,
     * so an instance must not have them reassigned while it sits in a hash-based set or map key.
     */
    public Date selectedReadyTime;
    public String timeZone;
    public final IxleTraItem.UpsellList upsells;
    /**
     * Boxed, so null is possible and stays distinct from 0L in equals. Both still hash to 0, so a
     * null fee and a zero fee collide in hashCode without being equal.
     */
    public final Long deliveryFee;
    public final Long serviceFee;

    /**
     * The parameter order is not the field declaration order, and callers must match it by
     * position. subTotal, total, taxAmount and tipAmount are adjacent longs, so swapping two of
     * them still compiles and silently stores wrong amounts.
     */
    public OrderInfo(
            final boolean allowSpecialInstructions,
            final List<? extends Date> availableDays,
            final List<? extends Date> availableTimes,
            final List<IxleTraCartItem> cartItems,
            final IxleTraConfigurationData configuration,
            final Long deliveryFee,
            final long discountAmount,
            final List<Long> displayedUpsellIds,
            final String instructions,
            final int instructionsCharLimit,
            final String locationTitle,
            final String locationSubtitle,
            final boolean paymentMethodMissing,
            final Long serviceFee,
            final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            final String userPhone,
            final long userCredit,
            final IxleTraItem.UpsellList upsells,
            final OrderConveyance.FulfillmentType fulfillmentType,
            final Date selectedReadyTime,
            final String timeZone) {

        this.allowSpecialInstructions = allowSpecialInstructions;
        // An unchecked cast from List<? extends Date> that stores the reference unchanged. It is
        // valid because the class only reads elements as Date.
        this.availableDays = (List<Date>) availableDays;
        this.availableTimes = (List<Date>) availableTimes;
        this.cartItems = cartItems;
        this.configuration = configuration;
        this.deliveryFee = deliveryFee;
        this.discountAmount = discountAmount;
        this.displayedUpsellIds = displayedUpsellIds;
        this.instructions = instructions;
        this.instructionsCharLimit = instructionsCharLimit;
        this.locationTitle = locationTitle;
        this.locationSubtitle = locationSubtitle;
        this.paymentMethodMissing = paymentMethodMissing;
        this.serviceFee = serviceFee;
        this.soonestAvailable = soonestAvailable;
        this.subTotal = subTotal;
        this.total = total;
        this.taxAmount = taxAmount;
        this.tipAmount = tipAmount;
        this.userPhone = userPhone;
        this.userCredit = userCredit;
        this.upsells = upsells;
        this.fulfillmentType = fulfillmentType;
        this.selectedReadyTime = selectedReadyTime;
        this.timeZone = timeZone;
    }

    /**
     * Ignores this instance's fields entirely and uses only its arguments, in the same positional
     * order as the constructor. copy$default is the path that keeps existing values.
     */
    public final OrderInfo copy(
            final boolean allowSpecialInstructions,
            final List<? extends Date> availableDays,
            final List<? extends Date> availableTimes,
            final List<IxleTraCartItem> cartItems,
            final IxleTraConfigurationData configuration,
            final Long deliveryFee,
            final long discountAmount,
            final List<Long> displayedUpsellIds,
            final String instructions,
            final int instructionsCharLimit,
            final String locationTitle,
            final String locationSubtitle,
            final boolean paymentMethodMissing,
            final Long serviceFee,
            final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            final String userPhone,
            final long userCredit,
            final IxleTraItem.UpsellList upsells,
            final OrderConveyance.FulfillmentType fulfillmentType,
            final Date selectedReadyTime,
            final String timeZone) {
        return new OrderInfo(allowSpecialInstructions, availableDays, availableTimes, cartItems, configuration,
                deliveryFee, discountAmount, displayedUpsellIds, instructions, instructionsCharLimit, locationTitle,
                locationSubtitle, paymentMethodMissing, serviceFee, soonestAvailable, subTotal, total, taxAmount,
                tipAmount, userPhone, userCredit, upsells, fulfillmentType, selectedReadyTime, timeZone);
    }

    /**
     * Copies {@code $this}, taking the current value of every field whose bit is set in {@code flags}.
     */
    public static OrderInfo copy$default(
            final OrderInfo $this,
            final boolean allowSpecialInstructions,
            final List availableDays,
            final List availableTimes,
            final List cartItems,
            final IxleTraConfigurationData configuration,
            final Long deliveryFee,
            final long discountAmount,
            final List displayedUpsellIds,
            final String instructions,
            final int instructionsCharLimit,
            final String locationTitle,
            final String locationSubtitle,
            final boolean paymentMethodMissing,
            final Long serviceFee,
            final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            final String userPhone,
            final long userCredit,
            final IxleTraItem.UpsellList upsells,
            final OrderConveyance.FulfillmentType fulfillmentType,
            final Date selectedReadyTime,
            final String timeZone,
            final int flags) {
        // Each flag bit selects one parameter in declaration order, from 0x1 for
        // allowSpecialInstructions through 0x1000000 for timeZone, 25 bits in all. A set bit takes
        // the value from $this and ignores the argument; a clear bit uses the argument. For
        // example, to change only tipAmount, pass flags 0x1FBFFFF, which is every bit except
        // 0x40000.
        boolean allowSpecialInstructionsLocal;
        if ((flags & 0x1) != 0) {
            allowSpecialInstructionsLocal = $this.allowSpecialInstructions;
        } else {
            allowSpecialInstructionsLocal = allowSpecialInstructions;
        }
        // The raw List parameters carry no element type, so a list of any element type passes
        // through here unchecked.
        List availableDaysLocal;
        if ((flags & 0x2) != 0) {
            availableDaysLocal = $this.availableDays;
        } else {
            availableDaysLocal = availableDays;
        }
        List availableTimesLocal;
        if ((flags & 0x4) != 0) {
            availableTimesLocal = $this.availableTimes;
        } else {
            availableTimesLocal = availableTimes;
        }
        List cartItemsLocal;
        if ((flags & 0x8) != 0) {
            cartItemsLocal = $this.cartItems;
        } else {
            cartItemsLocal = cartItems;
        }
        IxleTraConfigurationData configurationLocal;
        if ((flags & 0x10) != 0) {
            configurationLocal = $this.configuration;
        } else {
            configurationLocal = configuration;
        }
        Long deliveryFeeLocal;
        if ((flags & 0x20) != 0) {
            deliveryFeeLocal = $this.deliveryFee;
        } else {
            deliveryFeeLocal = deliveryFee;
        }
        long discountAmountLocal;
        if ((flags & 0x40) != 0) {
            discountAmountLocal = $this.discountAmount;
        } else {
            discountAmountLocal = discountAmount;
        }
        List displayedUpsellIdsLocal;
        if ((flags & 0x80) != 0) {
            displayedUpsellIdsLocal = $this.displayedUpsellIds;
        } else {
            displayedUpsellIdsLocal = displayedUpsellIds;
        }
        String instructionsLocal;
        if ((flags & 0x100) != 0) {
            instructionsLocal = $this.instructions;
        } else {
            instructionsLocal = instructions;
        }
        int instructionsCharLimitLocal;
        if ((flags & 0x200) != 0) {
            instructionsCharLimitLocal = $this.instructionsCharLimit;
        } else {
            instructionsCharLimitLocal = instructionsCharLimit;
        }
        String locationTitleLocal;
        if ((flags & 0x400) != 0) {
            locationTitleLocal = $this.locationTitle;
        } else {
            locationTitleLocal = locationTitle;
        }
        String locationSubtitleLocal;
        if ((flags & 0x800) != 0) {
            locationSubtitleLocal = $this.locationSubtitle;
        } else {
            locationSubtitleLocal = locationSubtitle;
        }
        boolean paymentMethodMissingLocal;
        if ((flags & 0x1000) != 0) {
            paymentMethodMissingLocal = $this.paymentMethodMissing;
        } else {
            paymentMethodMissingLocal = paymentMethodMissing;
        }
        Long serviceFeeLocal;
        if ((flags & 0x2000) != 0) {
            serviceFeeLocal = $this.serviceFee;
        } else {
            serviceFeeLocal = serviceFee;
        }
        Date soonestAvailableLocal;
        if ((flags & 0x4000) != 0) {
            soonestAvailableLocal = $this.soonestAvailable;
        } else {
            soonestAvailableLocal = soonestAvailable;
        }
        long subTotalLocal;
        if ((flags & 0x8000) != 0) {
            subTotalLocal = $this.subTotal;
        } else {
            subTotalLocal = subTotal;
        }
        long totalLocal;
        if ((flags & 0x10000) != 0) {
            totalLocal = $this.total;
        } else {
            totalLocal = total;
        }
        long taxAmountLocal;
        if ((flags & 0x20000) != 0) {
            taxAmountLocal = $this.taxAmount;
        } else {
            taxAmountLocal = taxAmount;
        }
        long tipAmountLocal;
        if ((flags & 0x40000) != 0) {
            tipAmountLocal = $this.tipAmount;
        } else {
            tipAmountLocal = tipAmount;
        }
        String userPhoneLocal;
        if ((flags & 0x80000) != 0) {
            userPhoneLocal = $this.userPhone;
        } else {
            userPhoneLocal = userPhone;
        }
        long userCreditLocal;
        if ((flags & 0x100000) != 0) {
            userCreditLocal = $this.userCredit;
        } else {
            userCreditLocal = userCredit;
        }
        IxleTraItem.UpsellList upsellsLocal;
        if ((flags & 0x200000) != 0) {
            upsellsLocal = $this.upsells;
        } else {
            upsellsLocal = upsells;
        }
        OrderConveyance.FulfillmentType fulfillmentTypeLocal;
        if ((flags & 0x400000) != 0) {
            fulfillmentTypeLocal = $this.fulfillmentType;
        } else {
            fulfillmentTypeLocal = fulfillmentType;
        }
        Date selectedReadyTimeLocal;
        if ((flags & 0x800000) != 0) {
            selectedReadyTimeLocal = $this.selectedReadyTime;
        } else {
            selectedReadyTimeLocal = selectedReadyTime;
        }
        String timeZoneLocal;
        if ((flags & 0x1000000) != 0) {
            timeZoneLocal = $this.timeZone;
        } else {
            timeZoneLocal = timeZone;
        }

        // $this must be non-null. With any bit set, the first field read above throws
        // NullPointerException; with flags 0, this call throws it instead.
        return $this.copy(allowSpecialInstructionsLocal, availableDaysLocal,
                availableTimesLocal, cartItemsLocal, configurationLocal,
                deliveryFeeLocal, discountAmountLocal, displayedUpsellIdsLocal,
                instructionsLocal, instructionsCharLimitLocal, locationTitleLocal,
                locationSubtitleLocal, paymentMethodMissingLocal, serviceFeeLocal, soonestAvailableLocal,
                subTotalLocal, totalLocal, taxAmountLocal, tipAmountLocal, userPhoneLocal,
                userCreditLocal, upsellsLocal, fulfillmentTypeLocal,
                selectedReadyTimeLocal, timeZoneLocal);
    }

    /**
     * Fields are compared in constructor parameter order, and the first mismatch returns false.
     * The instanceof test also rejects null, and since the class is final, no subclass instance
     * can reach the field comparisons.
     */
    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof OrderInfo)) {
                return false;
            }

            final OrderInfo that = (OrderInfo) o;

            if (this.allowSpecialInstructions != that.allowSpecialInstructions) {
                return false;
            }
            // List.equals compares element by element in order, so the same dates in a different
            // order make two instances unequal.
            if (!Objects.equals(this.availableDays, that.availableDays)) {
                return false;
            }
            if (!Objects.equals(this.availableTimes, that.availableTimes)) {
                return false;
            }
            if (!Objects.equals(this.cartItems, that.cartItems)) {
                return false;
            }
            if (!Objects.equals(this.configuration, that.configuration)) {
                return false;
            }
            // Objects.equals compares the boxed fee by value, so two separate Long objects both
            // holding 500 count as equal. null equals only null.
            if (!Objects.equals(this.deliveryFee, that.deliveryFee)) {
                return false;
            }
            if (this.discountAmount != that.discountAmount) {
                return false;
            }
            if (!Objects.equals(this.displayedUpsellIds, that.displayedUpsellIds)) {
                return false;
            }
            if (!Objects.equals(this.instructions, that.instructions)) {
                return false;
            }
            if (this.instructionsCharLimit != that.instructionsCharLimit) {
                return false;
            }
            if (!Objects.equals(this.locationTitle, that.locationTitle)) {
                return false;
            }
            if (!Objects.equals(this.locationSubtitle, that.locationSubtitle)) {
                return false;
            }
            if (this.paymentMethodMissing != that.paymentMethodMissing) {
                return false;
            }
            if (!Objects.equals(this.serviceFee, that.serviceFee)) {
                return false;
            }
            // Date.equals compares the millisecond instant, so two Date objects for the same
            // moment match.
            if (!Objects.equals(this.soonestAvailable, that.soonestAvailable)) {
                return false;
            }
            if (this.subTotal != that.subTotal) {
                return false;
            }
            if (this.total != that.total) {
                return false;
            }
            if (this.taxAmount != that.taxAmount) {
                return false;
            }
            if (this.tipAmount != that.tipAmount) {
                return false;
            }
            if (!Objects.equals(this.userPhone, that.userPhone)) {
                return false;
            }
            if (this.userCredit != that.userCredit) {
                return false;
            }
            if (!Objects.equals(this.upsells, that.upsells)) {
                return false;
            }
            if (!Objects.equals(this.fulfillmentType, that.fulfillmentType)) {
                return false;
            }
            // The two mutable fields are compared at call time, so the result can differ before
            // and after a reassignment.
            if (!Objects.equals(this.selectedReadyTime, that.selectedReadyTime)) {
                return false;
            }
            if (!Objects.equals(this.timeZone, that.timeZone)) {
                return false;
            }
            return true;
        } else {
            // The same reference is always equal to itself, which skips all field checks.
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Builds the hash Horner-style: for each field, add its hash and then multiply by 31, in
        // the same order equals uses. A true boolean adds 1 and false adds 0. When every field is
        // null, false or zero, the result is 0.
        int result = (this.allowSpecialInstructions ? 1 : 0) * 31;
        result = (result + (this.availableDays != null ? this.availableDays.hashCode() : 0)) * 31;
        result = (result + (this.availableTimes != null ? this.availableTimes.hashCode() : 0)) * 31;
        result = (result + (this.cartItems != null ? this.cartItems.hashCode() : 0)) * 31;
        result = (result + (this.configuration != null ? this.configuration.hashCode() : 0)) * 31;
        // A null fee adds 0, the same as Long.hashCode of 0L. This matches Objects.equals treating
        // them as different without breaking the hash contract.
        result = (result + (this.deliveryFee != null ? this.deliveryFee.hashCode() : 0)) * 31;
        // Folds the long by XORing its upper 32 bits into the lower ones before truncating. For
        // example, 5 gives 5, and 4294967297, which is 2^32 + 1, gives 0.
        result = (result + (int) (this.discountAmount ^ this.discountAmount >>> 32)) * 31;
        result = (result + (this.displayedUpsellIds != null ? this.displayedUpsellIds.hashCode() : 0)) * 31;
        // Folds instructions and then instructionsCharLimit in one statement with two
        // multiplications, the same as two separate steps. The int limit is added as is.
        result = (((result + (this.instructions != null ? this.instructions.hashCode() : 0)) * 31) +
                this.instructionsCharLimit) * 31;
        result = (result + (this.locationTitle != null ? this.locationTitle.hashCode() : 0)) * 31;
        result = (result + (this.locationSubtitle != null ? this.locationSubtitle.hashCode() : 0)) * 31;
        result = (result + (this.paymentMethodMissing ? 1 : 0)) * 31;
        result = (result + (this.serviceFee != null ? this.serviceFee.hashCode() : 0)) * 31;
        result = (result + (this.soonestAvailable != null ? this.soonestAvailable.hashCode() : 0)) * 31;
        result = (result + (int) (this.subTotal ^ this.subTotal >>> 32)) * 31;
        result = (result + (int) (this.total ^ this.total >>> 32)) * 31;
        result = (result + (int) (this.taxAmount ^ this.taxAmount >>> 32)) * 31;
        result = (result + (int) (this.tipAmount ^ this.tipAmount >>> 32)) * 31;
        result = (result + (this.userPhone != null ? this.userPhone.hashCode() : 0)) * 31;
        result = (result + (int) (this.userCredit ^ this.userCredit >>> 32)) * 31;
        result = (result + (this.upsells != null ? this.upsells.hashCode() : 0)) * 31;
        result = (result + (this.fulfillmentType != null ? this.fulfillmentType.hashCode() : 0)) * 31;
        result = (result + (this.selectedReadyTime != null ? this.selectedReadyTime.hashCode() : 0)) * 31;
        // The last field is added without a trailing multiplication. If only timeZone is non-null
        // and every other field is false or zero, the hash equals timeZone.hashCode().
        result += this.timeZone != null ? this.timeZone.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        // Fields appear in constructor parameter order rather than declaration order. String
        // concatenation prints null fields as "null" instead of throwing.
        return "OrderInfo(allowSpecialInstructions=" +
                this.allowSpecialInstructions +
                ", availableDays=" +
                this.availableDays +
                ", availableTimes=" +
                this.availableTimes +
                ", cartItems=" +
                this.cartItems +
                ", configuration=" +
                this.configuration +
                ", deliveryFee=" +
                this.deliveryFee +
                ", discountAmount=" +
                this.discountAmount +
                ", displayedUpsellIds=" +
                this.displayedUpsellIds +
                ", instructions=" +
                this.instructions +
                ", instructionsCharLimit=" +
                this.instructionsCharLimit +
                ", locationTitle=" +
                this.locationTitle +
                ", locationSubtitle=" +
                this.locationSubtitle +
                ", paymentMethodMissing=" +
                this.paymentMethodMissing +
                ", serviceFee=" +
                this.serviceFee +
                ", soonestAvailable=" +
                this.soonestAvailable +
                ", subTotal=" +
                this.subTotal +
                ", total=" +
                this.total +
                ", taxAmount=" +
                this.taxAmount +
                ", tipAmount=" +
                this.tipAmount +
                ", userPhone=" +
                this.userPhone +
                ", userCredit=" +
                this.userCredit +
                ", upsells=" +
                this.upsells +
                ", fulfillmentType=" +
                this.fulfillmentType +
                ", selectedReadyTime=" +
                this.selectedReadyTime +
                ", timeZone=" +
                this.timeZone +
                ")";
    }
}

/*
 * Value holder for one OrderConveyance.FulfillmentType. Its equals, hashCode and toString all
 * derive from that field alone, so two holders with equal types are equal, and so are two holders
 * whose fields are both null.
 */
package app.di;

import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import kotlin.jvm.internal.Intrinsics;

public final class FulfillmentTypeParameter {
    /**
     * Public and mutable, with no constructor to set it. Changing the field while a holder sits in
     * a hash-based collection changes its hash code.
     */
    public OrderConveyance.FulfillmentType fulfillmentType;

    public final OrderConveyance.FulfillmentType getFulfillmentType() {
        return this.fulfillmentType;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise only another FulfillmentTypeParameter
        // whose field is equal matches; Intrinsics.areEqual also treats two nulls as equal.
        if (this != other) {
            if (other instanceof FulfillmentTypeParameter) {
                FulfillmentTypeParameter parameter = (FulfillmentTypeParameter) other;
                if (Intrinsics.areEqual(this.fulfillmentType, parameter.fulfillmentType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        OrderConveyance.FulfillmentType value = this.fulfillmentType;
        int hash;
        // A null field hashes to 0, which keeps hashCode consistent with equals for two null
        // fields.
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "FulfillmentTypeParameter(fulfillmentType=" + this.fulfillmentType + ")";
    }
}

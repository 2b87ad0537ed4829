/*
 * Wraps one CompletedOrderItem as an ordered-item row; OrderItemViewHolder reads name, quantity,
 * options and price from it. Equality, hash and string form follow the wrapped item.
 */
package app.ixletra.summary;

import com.meldelia.levelup.core.model.ixletra.CompletedOrderItem;

import app.mobile.sdk.common.adapter.ListItem;

/**
 * Models an item ordered.
 */
public final class OrderItem implements ListItem {

    public final CompletedOrderItem orderItem;

    /**
     * A null orderItem fails with an exception naming orderItem, so bind can use it unchecked.
     */
    public OrderItem(CompletedOrderItem orderItem) {
        if (orderItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderItem, "orderItem");
            throw null;
        }

        this.orderItem = orderItem;
    }


    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        // Identity for the list is whatever i_2.b returns for this item and the other;
        // isSameContent below uses i_2.a.
        return d.k.a.a.f.g.i_2.b(this, otherItem);
    }


    @Override
    public boolean isSameContent(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        return d.k.a.a.f.g.i_2.a(this, otherItem);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Rows are equal when the wrapped items are equal by Intrinsics.areEqual, so two
            // wrappers of equal items count as one.
            if (!(obj instanceof OrderItem)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.orderItem, ((OrderItem) obj).orderItem)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        CompletedOrderItem completedOrderItem = this.orderItem;
        return completedOrderItem != null ? completedOrderItem.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OrderItem(orderItem=");
        sb.append(this.orderItem);
        sb.append(")");
        return sb.toString();
    }

}

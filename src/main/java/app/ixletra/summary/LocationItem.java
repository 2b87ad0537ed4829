/*
 * Wraps one CompletedOrder as the location row of the summary list; LocationViewHolder reads the
 * order from it to fill the map, buttons and texts. Equality and hash follow the wrapped order's
 * own equals and hashCode.
 */
package app.ixletra.summary;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import app.mobile.sdk.common.adapter.ListItem;

public final class LocationItem implements ListItem {

    public final CompletedOrder completedOrder;


    /**
     * A null order fails with an exception naming completedOrder, so bind can read it without a
     * check.
     */
    public LocationItem(CompletedOrder completedOrder) {
        if (completedOrder == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completedOrder, "completedOrder");
            throw null;
        }

        this.completedOrder = completedOrder;
    }


    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        // Item and content sameness are both left to i_2, through b and a, with this item and the
        // other.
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
            // Two rows are equal when they wrap orders that are equal by Intrinsics.areEqual, not
            // only the same instance.
            if (!(obj instanceof LocationItem)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.completedOrder, ((LocationItem) obj).completedOrder)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        CompletedOrder completedOrder = this.completedOrder;
        return completedOrder != null ? completedOrder.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocationItem(completedOrder=");
        sb.append(this.completedOrder);
        sb.append(")");
        return sb.toString();
    }

}

/*
 * Wraps one CompletedOrder as a row for a list adapter, which SummaryLineViewHolder later binds to
 * show the order's ready time and number. The identity and content checks the adapter calls go to
 * AnalyticsHelper's default implementations. equals and hashCode depend only on the wrapped order.
 */
package app.ixletra.summary;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import app.mobile.sdk.common.adapter.ListItem;
import app.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

/** A {@link ListItem} which contains its corresponding {@link CompletedOrder}. */
public final class SummaryLineItem implements ListItem {
    public final CompletedOrder completedOrder;

    /**
     * A null order is rejected, so the view holder can read completedOrder from any item it is
     * given.
     */
    public SummaryLineItem(CompletedOrder completedOrder) {
        if (completedOrder == null) {
            Intrinsics.checkNotNullParameter(completedOrder, "completedOrder");
            throw null;
        }
        this.completedOrder = completedOrder;
    }

    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        return AnalyticsHelper.defaultIsSameItem(this, otherItem);
    }

    @Override
    public boolean isSameContent(ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        return AnalyticsHelper.defaultIsSameContent(this, otherItem);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SummaryLineItem) {
                SummaryLineItem other = (SummaryLineItem) o;
                // Two rows are equal when their orders are equal by CompletedOrder.equals, even if
                // they are separate item objects.
                if (Intrinsics.areEqual(completedOrder, other.completedOrder)) {
                    return true;
                }
            }
            return false;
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
        return "SummaryLineItem(completedOrder=" + completedOrder + ")";
    }
}

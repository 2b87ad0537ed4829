/*
 * Carries an already formatted order total as a list row for TotalAmountViewHolder to display. The
 * adapter's identity and content comparisons go to AnalyticsHelper's defaults. equals and hashCode
 * depend only on the FormattedText value, so two items with equal totals compare equal.
 */
package app.ixletra.summary;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import app.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

/** {@link ListItem} for the order's total amount. */
public final class TotalAmountItem implements ListItem {
    public final FormattedText totalAmount;

    /**
     * A null total fails here with an exception, so totalAmount is set on every instance and bind
     * can pass it straight to AmountFormatter.
     */
    public TotalAmountItem(FormattedText totalAmount) {
        if (totalAmount == null) {
            Intrinsics.checkNotNullParameter(totalAmount, "totalAmount");
            throw null;
        }
        this.totalAmount = totalAmount;
    }

    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        // Both comparison methods reject a null other item before delegating, so the adapter must
        // never pass null.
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

    /**
     * The no-argument form delegates with AmountFormatter.EMPTY, which then meets the same null
     * check as any other total.
     */
    public TotalAmountItem() {
        this(AmountFormatter.EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TotalAmountItem) {
                TotalAmountItem other = (TotalAmountItem) o;
                // Equality follows FormattedText.equals on the two totals.
                if (Intrinsics.areEqual(totalAmount, other.totalAmount)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormattedText totalAmount = this.totalAmount;
        return totalAmount != null ? totalAmount.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TotalAmountItem(totalAmount=" + totalAmount + ")";
    }
}

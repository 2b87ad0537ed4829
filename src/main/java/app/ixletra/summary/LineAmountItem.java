/*
 * Holds the formatted amount and title of one priced line in the summary; PriceLineViewHolder
 * casts bound items to this type and writes amount and title into two TextViews. Both fields take
 * part in equality, hashing and the string form.
 */
package app.ixletra.summary;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

/**
 * Models a line with a title and an amount.
 */
public final class LineAmountItem implements ListItem {

    public final FormattedText amount;

    public final FormattedText title;

    /**
     * Parameter order is amount first, then title; each is null-checked in that order, so with
     * both null the exception names amount.
     */
    public LineAmountItem(FormattedText amount,
                          FormattedText title) {
        if (amount == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(amount, "amount");
            throw null;
        }

        if (title == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }

        this.amount = amount;
        this.title = title;
    }

    /**
     * Create a price line.
     */
    public LineAmountItem() {
        this(AmountFormatter.EMPTY, AmountFormatter.EMPTY);
    }


    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }

        // List identity and content checks are passed unchanged to i_2.b and i_2.a with this item
        // and the other.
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
            // Equal only when obj is a LineAmountItem and both amount and title match; the check
            // stops at the first field that differs.
            if (!(obj instanceof LineAmountItem)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.amount, ((LineAmountItem) obj).amount)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.title, ((LineAmountItem) obj).title)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormattedText formattedText = this.amount;
        // Combines the two hashes as amount*31 + title, e.g. hashes 3 and 5 give 3*31+5 = 98, so
        // equal items hash alike and swapped fields usually do not.
        int result = (formattedText != null ? formattedText.hashCode() : 0) * 31;
        FormattedText formattedText2 = this.title;
        return result + (formattedText2 != null ? formattedText2.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LineAmountItem(amount=");
        sb.append(this.amount);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Carries the formatted title of a header row in the summary list; HeaderViewHolder casts bound
 * items to this type and displays title. Equality, hash and string form all depend on title alone.
 */
package app.ixletra.summary;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

public final class HeaderItem implements ListItem {

    public final FormattedText title;


    /**
     * A null title fails here with an exception naming title, so the field is never null after
     * construction.
     */
    public HeaderItem(FormattedText title) {
        if (title == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }

        this.title = title;
    }

    /**
     * Create a {@link HeaderItem}.
     */
    public HeaderItem() {
        this(AmountFormatter.EMPTY);
    }


    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        // Whether two rows are the same item is decided wholly by i_2.b(this, otherItem);
        // isSameContent below hands the same pair to i_2.a.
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
        // A reference to itself is equal at once; otherwise obj must be a HeaderItem whose title
        // is equal by Intrinsics.areEqual.
        if (this != obj) {
            if (!(obj instanceof HeaderItem)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.title, ((HeaderItem) obj).title)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormattedText formattedText = this.title;
        return formattedText != null ? formattedText.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeaderItem(title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }
}

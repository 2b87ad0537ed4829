/*
 * Carries the formatted instructions text of one summary row; InstructionsViewHolder casts bound
 * items to this type and shows text. Two items are equal, and hash alike, exactly when their texts
 * are equal.
 */
package app.ixletra.summary;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

public final class InstructionsItem implements ListItem {

    public final FormattedText text;


    /**
     * A null text fails here with an exception naming text, so the field is non-null once
     * construction finishes.
     */
    public InstructionsItem(FormattedText text) {
        if (text == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        }

        this.text = text;
    }

    /**
     * Create an {@link InstructionsItem}.
     */
    public InstructionsItem() {
        // Defaults text to AmountFormatter.EMPTY, which keeps the non-null rule of the main
        // constructor.
        this(AmountFormatter.EMPTY);
    }


    @Override
    public boolean isSameItem(ListItem otherItem) {
        if (otherItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        }
        // Identity for list diffing comes from i_2.b(this, otherItem), and content sameness from
        // i_2.a, as in the other item types.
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
            if (!(obj instanceof InstructionsItem)
                    || !kotlin.jvm.internal.Intrinsics.areEqual(this.text, ((InstructionsItem) obj).text)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal texts give equal hashes.
        FormattedText formattedText = this.text;
        return formattedText != null ? formattedText.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InstructionsItem(text=");
        sb.append(this.text);
        sb.append(")");
        return sb.toString();
    }
}

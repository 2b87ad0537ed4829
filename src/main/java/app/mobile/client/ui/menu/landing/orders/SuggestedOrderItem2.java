/*
 * Wraps a suggested order and its formatted description as one entry of the menu landing list.
 * List updates judge identity by the order alone, but equality and the hash code cover both
 * fields. A changed description therefore counts as the same entry with new content.
 */
package app.mobile.client.ui.menu.landing.orders;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import java.util.Objects;

import app.mobile.client.ui.text.FormattedText;
import app.mobile.sdk.common.adapter.ListItem;

/**
 * A past order on the menu landing, with its description; acting on it orders it again.
 */
public final class SuggestedOrderItem2 implements ListItem {

    @NonNull
    public final SuggestedOrder suggestedOrder;

    @NonNull
    public final FormattedText description;

    public SuggestedOrderItem2(@NonNull final SuggestedOrder suggestedOrder,
            @NonNull final FormattedText description) {
        this.suggestedOrder = suggestedOrder;
        this.description = description;
    }

    @Override
    public boolean isSameItem(final ListItem otherItem) {
        // This is the same entry whenever the wrapped orders are equal, even if the descriptions
        // differ; no other ListItem type ever matches.
        return otherItem instanceof SuggestedOrderItem2
                && suggestedOrder.equals(((SuggestedOrderItem2) otherItem).suggestedOrder);
    }

    @Override
    public boolean equals(final Object other) {
        // Both fields must match, in step with the hash built from the same two fields.
        return other instanceof SuggestedOrderItem2
                && suggestedOrder.equals(((SuggestedOrderItem2) other).suggestedOrder)
                && description.equals(((SuggestedOrderItem2) other).description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(suggestedOrder, description);
    }
}

/*
 * Immutable list row model for a suggested order: the order itself, preformatted price and title
 * text, and the number of lines the title takes. equals and hashCode cover all four fields, while
 * isSameItem and isSameContent hand this item and the other to AnalyticsHelper.
 */
package app.menu.viewholder;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import java.util.Objects;


import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;
import app.common.kit.base.util.helper.AnalyticsHelper;
public final class SuggestedOrderItemViewState implements ListItem {
    public final SuggestedOrder suggestedOrder;
    public final FormattedText price;
    public final FormattedText title;
    /**
     * Passed straight to TextView.setLines by MenuItemViewHolder2.bind.
     */
    public final int titleLines;

    @Override
    public boolean isSameItem(ListItem otherItem) {
        return AnalyticsHelper.isSameItem(this, otherItem);
    }

    @Override
    public boolean isSameContent(ListItem otherItem) {
        return AnalyticsHelper.isSameContent(this, otherItem);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SuggestedOrderItemViewState) {
                SuggestedOrderItemViewState state = (SuggestedOrderItemViewState) other;
                // Objects.equals lets two null fields match; titleLines is compared as a plain
                // int.
                if (Objects.equals(this.suggestedOrder, state.suggestedOrder) && Objects.equals(this.price, state.price) && Objects.equals(this.title, state.title) && this.titleLines == state.titleLines) {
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
        // Example: all three objects null and titleLines 2 gives 0, then (0*31+0)*31 = 0, then
        // (0+0)*31+2 = 2.
        int result = this.suggestedOrder != null ? this.suggestedOrder.hashCode() : 0;
        result = (result * 31 + (this.price != null ? this.price.hashCode() : 0)) * 31;
        return (result + (this.title != null ? this.title.hashCode() : 0)) * 31 + this.titleLines;
    }

    @Override
    public String toString() {
        return "SuggestedOrderItemViewState(suggestedOrder=" + this.suggestedOrder + ", price=" + this.price + ", title=" + this.title + ", titleLines=" + this.titleLines + ")";
    }

    public SuggestedOrderItemViewState(SuggestedOrder suggestedOrder, FormattedText price, FormattedText title, int titleLines) {
        this.suggestedOrder = suggestedOrder;
        this.price = price;
        this.title = title;
        this.titleLines = titleLines;
    }
}

package unnamed;

import android.view.View;

import app.order.review.IxleTraItem;
import levelup.review.upsell.UpsellItemViewHolder;

/**
 * A tap on an upsell row: 0 is its add button, 1 the row itself; either adds the item to the
 * order (or opens it where its options must be chosen).
 */
public final class ClickListener implements View.OnClickListener {

    public final int id;

    public final UpsellItemViewHolder holder;

    public final IxleTraItem.UpsellItem item;

    public ClickListener(final int id, final UpsellItemViewHolder holder,
            final IxleTraItem.UpsellItem item) {
        this.id = id;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        if (id == 0 || id == 1) {
            UpsellItemViewHolder.onItemClicked(holder, item);
        } else {
            throw new IllegalStateException("Unknown upsell click " + id);
        }
    }
}

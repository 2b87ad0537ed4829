/*
 * Click handler that passes one bound suggested-order item and its view holder to
 * ItemViewHolder.fireAction; the clicked view itself is not used.
 */
package app.menu.viewholder;

import android.view.View;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class MenuItemClickListener2 implements View.OnClickListener {
    public final MenuItemViewHolder2 viewHolder;
    public final SuggestedOrderItemViewState item;

    @Override
    public final void onClick(View view) {
        ItemViewHolder.fireAction(this.viewHolder, this.item, null, 2, null);
    }

    public MenuItemClickListener2(MenuItemViewHolder2 viewHolder, SuggestedOrderItemViewState item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}

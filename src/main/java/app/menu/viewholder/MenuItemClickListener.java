/*
 * Tap handler for a menu item row, attached only while the item is available. It sends the view
 * holder and its captured MenuItemViewState to ItemViewHolder.fireAction.
 */
package app.menu.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class MenuItemClickListener implements View.OnClickListener {

    @NonNull
    public final MenuItemViewHolder viewHolder;

    @NonNull
    public final MenuItemViewState item;

    public MenuItemClickListener(
            @NonNull final MenuItemViewHolder viewHolder,
            @NonNull final MenuItemViewState item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        // Uses the default value for the action argument.
        ItemViewHolder.fireAction(viewHolder, item, null, 2, null);
    }
}

/*
 * Tap handler built once per bind that hands the view holder and the category group item it
 * captured to ItemViewHolder.fireAction. Because bind builds a new one each time, a recycled row
 * reports the item it currently shows.
 */
package app.menu.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class MenuCategoryGroupItemClickListener implements View.OnClickListener {

    @NonNull
    public final MenuCategoryGroupViewHolder viewHolder;

    @NonNull
    public final MenuCategoryGroupItem item;

    public MenuCategoryGroupItemClickListener(
            @NonNull final MenuCategoryGroupViewHolder viewHolder,
            @NonNull final MenuCategoryGroupItem item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        // Uses the default value for the action argument.
        ItemViewHolder.fireAction(viewHolder, item, null, 2, null);
    }
}

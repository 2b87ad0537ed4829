/*
 * Tap handler for a category row that passes the view holder and the category item captured at
 * bind time to ItemViewHolder.fireAction. Each bind creates a new instance, so it always refers to
 * the current item.
 */
package app.menu.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class MenuCategoryItemClickListener implements View.OnClickListener {

    @NonNull
    public final MenuCategoryViewHolder viewHolder;

    @NonNull
    public final MenuCategoryItem item;

    public MenuCategoryItemClickListener(
            @NonNull final MenuCategoryViewHolder viewHolder,
            @NonNull final MenuCategoryItem item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        // Uses the default value for the action argument.
        ItemViewHolder.fireAction(viewHolder, item, null, 2, null);
    }
}

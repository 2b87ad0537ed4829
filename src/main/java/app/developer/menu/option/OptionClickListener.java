/*
 * Click listener that OptionViewHolder.bind creates for each bound item; on click it passes that
 * captured item to the holder's ItemViewHolder dispatch and ignores the clicked view.
 */
package app.developer.menu.option;

import android.view.View;

import app.mobile.sdk.common.adapter.ItemViewHolder;

public final class OptionClickListener implements View.OnClickListener {

    public final OptionViewHolder holder;

    public final DeveloperMenuOptionItem item;

    public OptionClickListener(OptionViewHolder optionViewHolder, DeveloperMenuOptionItem developerMenuOptionItem) {
        this.holder = optionViewHolder;
        this.item = developerMenuOptionItem;
    }

    @Override
    public final void onClick(View view) {
        ItemViewHolder.dispatch$default(this.holder, this.item, null, 2, null);
    }
}

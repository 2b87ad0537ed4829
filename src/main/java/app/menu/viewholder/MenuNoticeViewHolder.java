/*
 * Renders a text notice row in the menu list, looking up the notice text view once and setting its
 * text on each bind.
 */
package app.menu.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.mobile.client.ui.text.AmountFormatter;

public final class MenuNoticeViewHolder extends ItemViewHolder {
    public final TextView noticeText;

    public MenuNoticeViewHolder(ViewGroup parent) {
        super(parent, LayoutRes.levelup_item_menu_notice, null, 4);
        View itemView = this.itemView;
        this.noticeText = (TextView) itemView.findViewById(IdRes.levelup_item_menu_notice_text);
    }

    @Override
    public void bind(ListItem listItem) {
        // Any other ListItem type throws ClassCastException here.
        MenuNoticeItem menuNoticeItem = (MenuNoticeItem) listItem;
        // Stays null unless the row sits in a StaggeredGridLayoutManager, so in other layouts the
        // params are left as they are.
        StaggeredGridLayoutManager.LayoutParams lp = null;
        View itemView = this.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        }
        if (lp != null) {
            // The notice spans every column of a staggered grid.
            lp.setFullSpan(true);
        }

        TextView textView = this.noticeText;
        // The text goes through AmountFormatter.setText, the same helper the menu item rows use
        // for price and title.
        AmountFormatter.setText(textView, menuNoticeItem.text);
    }
}

/*
 * Shows one suggested-order item in a list row. The constructor inflates the menu item layout with
 * the given action listener and looks up its five views once; bind then fills them from a
 * SuggestedOrderItemViewState each time the row is reused. Clicks go through a fresh
 * MenuItemClickListener2 built on every bind.
 */
package app.menu.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.image.ImageFetcher;
import app.mobile.client.ui.text.AmountFormatter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuItemViewHolder2 extends ItemViewHolder {
    public final View clickView;
    public final TextView price;
    public final ImageView image;
    public final TextView calories;
    public final TextView title;

    @Override
    public void bind(ListItem listItem) {
        // Any other ListItem type throws ClassCastException here, so this holder may only be
        // paired with that state.
        SuggestedOrderItemViewState state = (SuggestedOrderItemViewState) listItem;
        // A new listener per bind captures the current state, so a recycled row reports the item
        // it now shows, not an earlier one.
        this.clickView.setOnClickListener(new MenuItemClickListener2(this, state));
        TextView textView = this.price;
        AmountFormatter.setText(textView, state.price);

        textView = this.title;
        AmountFormatter.setText(textView, state.title);
        // The line count comes from the state, so each item sets its own title height.
        this.title.setLines(state.titleLines);
        textView = this.calories;
        // Calories and image are hidden on every bind; GONE also removes the space they would take
        // in the layout.
        textView.setVisibility(View.GONE);
        ImageView imageView = this.image;
        imageView.setVisibility(View.GONE);
    }

    public MenuItemViewHolder2(ViewGroup parent, ImageFetcher imageFetcher, Function1<? super ActionEvent, Unit> actionListener) {
        super(parent, LayoutRes.levelup_item_menu, actionListener);
        View itemView = this.itemView;
        this.calories = (TextView) itemView.findViewById(IdRes.levelup_item_menu_calories);
        itemView = this.itemView;
        this.clickView = itemView.findViewById(IdRes.levelup_item_menu_click);
        itemView = this.itemView;
        this.image = (ImageView) itemView.findViewById(IdRes.levelup_item_menu_image);
        itemView = this.itemView;
        this.price = (TextView) itemView.findViewById(IdRes.levelup_item_menu_price);
        itemView = this.itemView;
        this.title = (TextView) itemView.findViewById(IdRes.levelup_item_menu_title);
    }
}

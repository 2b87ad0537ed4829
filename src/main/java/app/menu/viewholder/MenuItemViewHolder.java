/*
 * Row view for a single menu item. After the ItemViewHolder super call with the item layout, the
 * constructor looks up six child views. bind reads a MenuItemViewState and does the following:
 * makes the row clickable only when the item is available, writes calories derived from the menu
 * item, loads a thumbnail or placeholder through the ImageFetcher, sets price and title text,
 * applies price visibility and title line count, and toggles the unavailable icon.
 */
package app.menu.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.image.ImageFetcher;
import app.resources.strings.image.ImageSource;
import app.mobile.client.ui.text.AmountFormatter;
import app.util.CartItemDescriber;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import network.upload.CacheRetriever;
import network.upload.AbstractRequest;
import network.upload.request.factory.OrderAheadRequestFactory;

public final class MenuItemViewHolder extends ItemViewHolder {

    @NonNull
    public final View clickArea;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView calories;

    @NonNull
    public final TextView price;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView unavailableIcon;

    @NonNull
    public final ImageFetcher imageFetcher;

    public MenuItemViewHolder(@NonNull ViewGroup parent, @NonNull final ImageFetcher imageFetcher, @NonNull final Function1<? super ActionEvent, Unit> actionListener) {
        // Comes first because every lookup below reads itemView. Any id absent from this layout
        // yields null.
        super(parent, LayoutRes.levelup_item_menu, actionListener);
        this.imageFetcher = imageFetcher;

        View itemView = this.itemView;
        calories = itemView.findViewById(IdRes.levelup_item_menu_calories);

        clickArea = itemView.findViewById(IdRes.levelup_item_menu_click);

        image = itemView.findViewById(IdRes.levelup_item_menu_image);

        price = itemView.findViewById(IdRes.levelup_item_menu_price);

        title = itemView.findViewById(IdRes.levelup_item_menu_title);

        unavailableIcon = itemView.findViewById(IdRes.levelup_item_menu_unavailable);
    }

    @Override
    public void bind(@NonNull final ListItem _item) {
        // Only MenuItemViewState may be bound to this holder; other ListItem types fail this cast.
        final MenuItemViewState item = (MenuItemViewState) _item;

        // Available items get a new listener capturing this state.
        if (item.available) {
            this.clickArea.setOnClickListener(new MenuItemClickListener(this, item));
        } else {
            // Clearing the listener matters because views are recycled: without it, an unavailable
            // item could fire the action of the item previously bound to this view.
            this.clickArea.setOnClickListener(null);
        }

        // Calories text is derived from the menu item through CartItemDescriber on every bind.
        calories.setText(CartItemDescriber.describeCalories(itemView.getContext(), item.menuItem).getText());
        final Context context = itemView.getContext();
        final String itemImageUrl = item.imageUrl;

        ImageSource source;
        // A non-null URL is turned into a thumbnail request. A null URL goes to the placeholder.
        if (item.imageUrl != null) {
            final AbstractRequest imageRequest = new OrderAheadRequestFactory(context, new CacheRetriever())
                    .newImageUrlRequest(itemImageUrl, "133", "92");
            try {
                source = ImageSource.fromUrl(imageRequest.getUrl(context).toString());
            } catch (AbstractRequest.CampaignRequestException e) {
                // Message for the thumbnail URL that could not be built.
                final String message = "Error building thumbnail image URL for item URL: " + itemImageUrl;
                // If the URL cannot be built, the placeholder is used and binding continues.
                source = ImageSource.fromDrawable(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder);
            }
        } else {
            source = ImageSource.fromDrawable(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder);
        }
        AnalyticsHelper.loadImage(image, source, imageFetcher);

        AmountFormatter.setText(price, item.price);
        // INVISIBLE rather than GONE, so a hidden price still keeps its space and the row layout
        // does not shift between items.
        price.setVisibility(item.showPrice ? View.VISIBLE : View.INVISIBLE);

        AmountFormatter.setText(title, item.title);
        // setLines fixes the title height to exactly titleLines lines, whatever the text length.
        title.setLines(item.titleLines);

        // Available items hide the icon with GONE; unavailable ones show it.
        unavailableIcon.setVisibility(item.available ? View.GONE : View.VISIBLE);
    }
}

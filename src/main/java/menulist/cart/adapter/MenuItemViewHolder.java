/*
 * Binds a menu item to a card showing its title, calories, price and image. bind fills the text
 * views, hides the price when the item asks for it, stores the image URL and tags the card with
 * the item id. onAttached then loads the image from that URL, so it must follow a bind or it
 * throws.
 */
package menulist.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.view.WebImageView;

import com.android.volley.toolbox.ImageLoader;
import app.analytics.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.location.list.GenericListAdapter;
import app.client.base.ui.menu.list.view.item.MenuItemListItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * A card containing a menu item for the order ahead menu list.
 */
public final class MenuItemViewHolder extends GenericListAdapter.TypedViewHolder {

    /**
     * Shared loader passed in by the factory and used for every image load in this holder.
     */
    public final ImageLoader imageLoader;
    public final TextView titleView;

    /**
     * Written in bind and read in onAttached; it is null until the first bind.
     */
    public String imageUrl;
    public final TextView priceView;
    public final WebImageView imageView;
    public final TextView caloriesView;

    /**
     * The item is cast to MenuItemListItem; a null item throws a NullPointerException and any
     * other item type throws ClassCastException.
     */
    @Override
    public void bind(GenericListAdapter.TypedListItem item) {
        if(item == null) {
            Intrinsics.throwJavaNpe("viewModel");
            throw null;
        }
        MenuItemListItem viewModel = (MenuItemListItem)item;
        this.imageUrl = viewModel.imageUrl;
        this.titleView.setText(viewModel.title);
        this.caloriesView.setText(viewModel.calories);
        TextView priceView = this.priceView;
        priceView.setText(viewModel.price);
        // 8 is View.GONE and 0 is View.VISIBLE, so a hidden price takes up no space in the card,
        // unlike INVISIBLE.
        int visibility = viewModel.hidePrice ? 8 : 0;
        // Visibility is set on every bind, so a recycled card that hid one item's price shows the
        // next item's price again.
        priceView.setVisibility(visibility);
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        // The item id on the root view lets a click handler work out which menu item was tapped.
        itemView.setTag(viewModel.id);
    }

    @Override
    public void onAttached() {
        // Load the image only when a URL is set
        String url = this.imageUrl;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrl");
            throw null;
        }
        // An empty string gives false, so the image view keeps whatever it already shows.
        boolean shouldShowImage = url.length() > 0?true:false;
        if(shouldShowImage) {
            WebImageView imageView = this.imageView;
            String imageUrl = this.imageUrl;
            if (imageUrl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageUrl");
                throw null;
            }
            imageView.setImageUrl(imageUrl, this.imageLoader);
        }
    }

    /**
     * Looks up the title, image, calories and price views once; each cast requires the layout to
     * declare the matching widget type for that id.
     */
    public MenuItemViewHolder(View view, ImageLoader imageLoader) {
        super(view);
        if(view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (null == imageLoader) {
            Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
            throw null;
        }
        this.imageLoader = imageLoader;
        View root = this.itemView;
        View found = AnalyticsHelper.getRequiredView(root, IdRes.levelup_order_ahead_menu_list_item_card_title);
        Intrinsics.checkExpressionValueIsNotNull(found, "LayoutUtil.getRequiredVi\u2026ist_item_card_title\n    )");
        this.titleView = (TextView)found;
        View itemRoot = this.itemView;
        View imageFound = AnalyticsHelper.getRequiredView(itemRoot, IdRes.levelup_order_ahead_menu_list_item_card_image);
        Intrinsics.checkExpressionValueIsNotNull(imageFound, "LayoutUtil.getRequiredVi\u2026ist_item_card_image\n    )");
        this.imageView = (WebImageView)imageFound;
        itemRoot = this.itemView;
        View caloriesFound = AnalyticsHelper.getRequiredView(itemRoot, IdRes.levelup_order_ahead_menu_list_item_card_calories);
        Intrinsics.checkExpressionValueIsNotNull(caloriesFound, "LayoutUtil.getRequiredVi\u2026_item_card_calories\n    )");
        this.caloriesView = (TextView)caloriesFound;
        itemRoot = this.itemView;
        found = AnalyticsHelper.getRequiredView(itemRoot, IdRes.levelup_order_ahead_menu_list_item_card_price);
        Intrinsics.checkExpressionValueIsNotNull(found, "LayoutUtil.getRequiredVi\u2026ist_item_card_price\n    )");
        this.priceView = (TextView)found;
    }
}

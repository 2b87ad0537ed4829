/*
 * Binds a menu category to a card showing its title and image. bind stores the image URL, sets the
 * title and tags the card with the category id. Loading the image waits until onAttached, so bind
 * must run before attachment, or onAttached throws because the URL is still unset.
 */
package menulist.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.view.WebImageView;

import com.android.volley.toolbox.ImageLoader;
import app.analytics.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.location.list.GenericListAdapter;
import app.client.base.ui.menu.list.view.item.MenuCategoryListItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * A card containing a category for the order ahead menu list.
 */
public final class CategoryViewHolder extends GenericListAdapter.TypedViewHolder {

    /**
     * Set by bind and read by onAttached; it stays null until the first bind.
     */
    public String imageUrl;

    public final ImageLoader imageLoader;

    public final TextView titleView;

    public final WebImageView imageView;

    @Override
    public void bind(GenericListAdapter.TypedListItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "viewModel");
            throw null;
        }
        MenuCategoryListItem viewModel = (MenuCategoryListItem)item;
        this.imageUrl = viewModel.imageUrl;
        this.titleView.setText(viewModel.title);
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        // Tagging the root with the category id lets code that only holds the view identify which
        // category it shows.
        itemView.setTag(viewModel.id);
    }

    @Override
    public void onAttached() {
        String url = this.imageUrl;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrl");
            throw null;
        }
        // For example, a URL of length zero gives false and skips the load, while any non-empty
        // string is passed to the loader as is.
        boolean hasImage = url.length() > 0?true:false;
        if(hasImage) {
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
     * Looks up the title and image views once, so bind and onAttached reuse them; the casts
     * require the layout to use a TextView and a WebImageView for those ids.
     */
    public CategoryViewHolder(View view, ImageLoader imageLoader) {
        super(view);
        if(view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if(imageLoader == null) {
            Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
            throw null;
        }
        this.imageLoader = imageLoader;
        View root = this.itemView;
        View found = AnalyticsHelper.getRequiredView(root, IdRes.levelup_order_ahead_menu_list_category_card_title);
        Intrinsics.checkExpressionValueIsNotNull(found, "LayoutUtil.getRequiredVi\u2026category_card_title\n    )");
        this.titleView = (TextView)found;
        root = this.itemView;
        found = AnalyticsHelper.getRequiredView(root, IdRes.levelup_order_ahead_menu_list_category_card_image);
        Intrinsics.checkExpressionValueIsNotNull(found, "LayoutUtil.getRequiredVi\u2026category_card_image\n    )");
        this.imageView = (WebImageView)found;
    }
}

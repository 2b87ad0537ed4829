/*
 * Row view for a menu category group. The constructor passes the category layout and action
 * listener to ItemViewHolder, then looks up the click area, image, title and unavailable icon
 * once. bind fills them from a MenuCategoryGroupItem each time the row is shown: it installs a new
 * click listener, picks an image source, loads it through the injected ImageFetcher, sets the
 * title and toggles the icon.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import network.upload.CacheRetriever;
import network.upload.AbstractRequest;
import network.upload.request.factory.OrderAheadRequestFactory;

public final class MenuCategoryGroupViewHolder extends ItemViewHolder {

    @NonNull
    public final View clickView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView unavailableIcon;

    @NonNull
    public final ImageFetcher imageFetcher;

    public MenuCategoryGroupViewHolder(
            @NonNull final ViewGroup parent,
            @NonNull final ImageFetcher imageFetcher,
            @NonNull final Function1<? super ActionEvent, Unit> actionListener) {
        // Must run before the lookups, which all read itemView. findViewById returns null when an
        // id is missing from this layout, despite the NonNull annotations.
        super(parent, LayoutRes.levelup_item_menu_category, actionListener);
        this.imageFetcher = imageFetcher;

        View itemView = this.itemView;
        clickView = itemView.findViewById(IdRes.levelup_item_menu_category_click);

        image = itemView.findViewById(IdRes.levelup_item_menu_category_image);

        title = itemView.findViewById(IdRes.levelup_item_menu_category_title);

        unavailableIcon = itemView.findViewById(IdRes.levelup_item_menu_category_unavailable);
    }

    @Override
    public void bind(@NonNull final ListItem _item) {
        // Precondition: only a MenuCategoryGroupItem may be bound here; any other ListItem makes
        // the cast throw ClassCastException.
        final MenuCategoryGroupItem item = (MenuCategoryGroupItem) _item;
        // Replaces any listener left by an earlier item on a recycled row. Unlike
        // MenuItemViewHolder, this is set even when the group is unavailable.
        clickView.setOnClickListener(new MenuCategoryGroupItemClickListener(this, item));

        final Context context = itemView.getContext();
        final String itemImageUrl = item.imageUrl;

        ImageSource source;
        // Only a non-null URL becomes a thumbnail request, built with the fixed string arguments
        // below.
        if (item.imageUrl != null) {
            final AbstractRequest imageRequest = new OrderAheadRequestFactory(context, new CacheRetriever())
                    .newImageUrlRequest(itemImageUrl, "133", "92");
            try {
                source = ImageSource.fromUrl(imageRequest.getUrl(context).toString());
            } catch (AbstractRequest.CampaignRequestException e) {
                // Message for the thumbnail URL that could not be built.
                final String message = "Error building thumbnail image URL for item URL: " + itemImageUrl;
                // If the thumbnail URL cannot be built, the row uses the same placeholder as a
                // missing URL, so bind still completes.
                source = ImageSource.fromDrawable(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder);
            }
        } else {
            source = ImageSource.fromDrawable(DrawableRes.levelup_order_ahead_menu_item_card_web_image_placeholder);
        }
        AnalyticsHelper.loadImage(image, source, imageFetcher);

        AmountFormatter.setText(title, item.title);

        // GONE rather than INVISIBLE, so available rows leave no space for the icon.
        unavailableIcon.setVisibility(item.available ? View.GONE : View.VISIBLE);
    }
}

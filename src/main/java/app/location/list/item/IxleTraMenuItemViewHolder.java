/*
 * Shows a menu item's description, calorie label and image from a LabelItem. The constructor
 * inflates the layout, looks up the three views once and creates an image loader. bind then shows
 * or collapses each view from the item's detail, label and note fields. The note is turned into an
 * image URL through OrderAheadRequestFactory, and if the URL cannot be built the image is hidden.
 */
package app.location.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.view.WebImageView;

import network.upload.request.factory.OrderAheadRequestFactory;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import app.rewards.item.CartItem;
import app.rewards.item.LabelItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.loader.AppImageLoader;
import app.loader.ImageLoaderFactory;
import app.util.CartItemDescriber;
import app.common.kit.base.util.helper.AnalyticsHelper;
/**
 * ViewHolder for menu item images.
 */
public class IxleTraMenuItemViewHolder extends IxleTraViewHolder {

    public final WebImageView image;
    public final TextView description;
    public final TextView calories;
    public final Context context;
    public final AppImageLoader imageLoader;

    public IxleTraMenuItemViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_order_ahead_menu_item_image, parent, false));

        imageLoader = ImageLoaderFactory.createAppImageLoader(parent.getContext());
        image = (WebImageView) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_menu_item_image_detail);
        description = (TextView) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_menu_item_image_description);
        calories = (TextView) AnalyticsHelper.findViewById(itemView, IdRes.levelup_order_ahead_menu_item_image_calories);
        context = parent.getContext();
    }

    @Override
    public void bind(@NonNull CartItem item, int position) {
        // Any other CartItem type throws ClassCastException here.
        LabelItem labelItem = (LabelItem) item;

        if (!TextUtils.isEmpty(labelItem.detail)) {
            description.setText(labelItem.detail);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // When calories are not to be shown, the calories view is left as it was.
        if (CartItemDescriber.shouldShowCalories(context)) {
            String caloriesText = labelItem.label;
            // label must not be null here. An empty label uses INVISIBLE rather than GONE, so the
            // row keeps the space of the calorie line.
            if (!caloriesText.isEmpty()) {
                calories.setText(caloriesText);
                calories.setVisibility(View.VISIBLE);
            } else {
                calories.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(labelItem.note)) {
            // A new request factory and cache retriever are built on every bind.
            ApiResponse apiResponse =
                    new OrderAheadRequestFactory(context, new CacheRetriever()).create(labelItem.note);

            try {
                image.setImageUrl(apiResponse.getUrl(context).toString(), imageLoader);
                image.setVisibility(View.VISIBLE);
            } catch (ApiResponse.CampaignRequestException campaignException) {
                new StringBuilder("Error building menu items URL: ").append(labelItem.note).toString();
                image.setVisibility(View.GONE);
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }
}

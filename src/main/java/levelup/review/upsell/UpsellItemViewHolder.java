/*
 * Binds one upsell card (image, calories, price and name) from an IxleTraItem.UpsellItem and turns
 * taps on it into review-order events. bind looks up the child views on each call, fills them from
 * the item's MenuItem and attaches ClickListener instances. addItemToOrder, reached directly or
 * through onItemClicked, checks the item's option groups against a fresh OptionSelectionState. It
 * then sends either UpsellSelected or SelectUpsellOptions to eventSender.
 */
package levelup.review.upsell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;
import com.meldelia.levelup.core.model.ixletra.Nutrition;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.OrderAheadRequestFactory;
import com.rewards.app.ui.R;
import app.ixletra.ui.OptionSelectionState;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.order.review.IxleTraItem;
import app.order.review.ReviewOrderEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ClickListener;

public final class UpsellItemViewHolder extends ViewHolderBase {
    /**
     * These view fields are filled by bind on each call and are null before the first bind.
     */
    public Button addButton;
    public TextView calories;
    public ImageView image;
    public TextView price;
    public TextView title;

    public UpsellItemViewHolder(ViewGroup viewGroup, Function1<? super ReviewOrderEvents, Unit> eventSender) {
        // The layout is inflated through the base class before these null checks run. A null
        // argument makes the Kotlin check throw NullPointerException.
        super(viewGroup, R.layout.levelup_review_order_upsell_item, eventSender);
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            throw null;
        } else if (eventSender != null) {
        } else {
            Intrinsics.checkNotNullParameter(viewGroup, "eventSender");
            throw null;
        }
    }

    /**
     * Static entry point that forwards to addItemToOrder for the given holder and adds no checks
     * of its own.
     */
    public static final void onItemClicked(UpsellItemViewHolder holder, IxleTraItem.UpsellItem upsellItem) {
        holder.addItemToOrder(upsellItem);
    }

    // Adds the item directly when every option group is valid, otherwise asks for option selection.
    public final void addItemToOrder(IxleTraItem.UpsellItem upsellItem) {
        MenuItem menuItem = upsellItem.menuItem;
        boolean allGroupsValid = true;
        if (menuItem != null) {
            // A new selection state is built on each call from the item's menu item, so groups are
            // checked only against the quantities that this state starts with.
            OptionSelectionState optionSelectionState = new OptionSelectionState(menuItem);
            List<MenuOptionGroup> optionGroups = menuItem.getOptionGroups();
            // A List is always a Collection, so this reduces to a non-empty test. With no option
            // groups the loop is skipped, allGroupsValid stays true and the item is added
            // directly.
            if (!(optionGroups instanceof Collection) || !optionGroups.isEmpty()) {
                Iterator<MenuOptionGroup> it = optionGroups.iterator();
                while (true) {
                    if (it.hasNext()) {
                        MenuOptionGroup menuOptionGroup = it.next();
                        Map<Long, Integer> map = optionSelectionState.quantities;
                        Intrinsics.checkExpressionValueIsNotNull(map, "nestedOptionSelectionHel…ctedOptionIdsToQuantities");
                        // A non-null option id marks the group as invalid, and the loop stops at
                        // the first such group. For groups [valid, invalid, valid], checking stops
                        // on the second group and the third is never checked.
                        if (menuOptionGroup.getOptionIdIfInvalid(map) != null) {
                            allGroupsValid = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Both events carry the same menu item and upsellId, so only the event type tells the
            // receiver whether options still need choosing.
            if (allGroupsValid) {
                eventSender.invoke(new ReviewOrderEvents.UpsellSelected(upsellItem.menuItem, upsellItem.upsellId));
            } else {
                eventSender.invoke(new ReviewOrderEvents.SelectUpsellOptions(upsellItem.menuItem, upsellItem.upsellId));
            }
        } else {
            // Reached when menuItem is null. The Kotlin check throws NullPointerException, so no
            // event is sent.
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            throw null;
        }
    }

    @Override
    public void bind(Object obj) {
        // The cast comes before the null check, so a wrong item type fails with
        // ClassCastException, while a null item reaches the check at the end and throws
        // NullPointerException.
        IxleTraItem.UpsellItem upsellItem = (IxleTraItem.UpsellItem) obj;
        if (upsellItem != null) {
            // Views are looked up on every bind and stored in the fields, so they are set before
            // the branches below read them. A missing id makes the Kotlin expression check throw
            // instead.
            View findViewById = this.itemView.findViewById(R.id.levelup_upsell_item_add_button);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…p_upsell_item_add_button)");
            this.addButton = (Button) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.levelup_upsell_item_calories);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.…lup_upsell_item_calories)");
            this.calories = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.levelup_review_order_upsell_image);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.…eview_order_upsell_image)");
            this.image = (ImageView) findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.levelup_upsell_item_price);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.…evelup_upsell_item_price)");
            this.price = (TextView) findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.levelup_upsell_item_title);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.…evelup_upsell_item_title)");
            this.title = (TextView) findViewById5;
            String imageUrl = upsellItem.menuItem.getImageUrl();
            // Without an image URL no load starts, and the ImageView keeps whatever it already
            // shows.
            if (imageUrl != null) {
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // The request factory turns the menu item's image URL plus the fixed "133" and
                // "92" arguments into a request, whose URL is then resolved against the item
                // view's context.
                ApiResponse imageRequest = new OrderAheadRequestFactory(view.getContext(), new CacheRetriever()).newImageUrlRequest(imageUrl, "133", "92");
                View view2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                String uri;
                try {
                    uri = imageRequest.getUrl(view2.getContext()).toString();
                } catch (network.upload.AbstractRequest.CampaignRequestException e) {
                    throw new IllegalStateException(e);
                }
                Intrinsics.checkExpressionValueIsNotNull(uri, "OrderAheadRequestFactory…mView.context).toString()");
                // Glide loads the resolved URI asynchronously into the image view.
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.itemView).load(uri);
                ImageView imageView = this.image;
                if (imageView != null) {
                    requestBuilder.into(imageView);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("image");
                    throw null;
                }
            }
            Nutrition nutrition = upsellItem.menuItem.getNutrition();
            // Calories are written only when both the nutrition block and its calorie count are
            // present; otherwise the text view keeps its current text. A count of 250 is passed as
            // the single format argument of the calorie display string.
            if (nutrition != null) {
                Integer calorieCount = nutrition.getCalories();
                if (calorieCount != null) {
                    int intValue = calorieCount.intValue();
                    TextView textView = this.calories;
                    if (textView != null) {
                        View view3 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                        textView.setText(view3.getContext().getString(R.string.levelup_review_order_upsell_calorie_display, Integer.valueOf(intValue)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("calories");
                        throw null;
                    }
                }
            }
            // The price is shown only when the item's showPrice flag is set. The amount comes from
            // getPriceWithDefaultsAmount and is formatted with a currency symbol for the view's
            // context.
            if (upsellItem.showPrice) {
                TextView textView2 = this.price;
                if (textView2 != null) {
                    MonetaryValue priceWithDefaultsAmount = upsellItem.menuItem.getPriceWithDefaultsAmount();
                    View view4 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                    Context context = view4.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                    textView2.setText(priceWithDefaultsAmount.getFormattedAmountWithCurrencySymbol(context));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("price");
                    throw null;
                }
            }
            TextView textView3 = this.title;
            if (textView3 != null) {
                textView3.setText(upsellItem.menuItem.getName());
                Button button = this.addButton;
                if (button != null) {
                    // Tag 0 goes on the add button and tag 1 on the whole card, and both listeners
                    // get this holder and the same item. The listeners are replaced on every bind,
                    // so a recycled holder never keeps the previous item's listener.
                    button.setOnClickListener(new ClickListener(0, this, upsellItem));
                    this.itemView.setOnClickListener(new ClickListener(1, this, upsellItem));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        } else {
            // Reached for a null item, and the Kotlin check throws NullPointerException.
            Intrinsics.checkNotNullParameter(upsellItem, "item");
            throw null;
        }
    }
}

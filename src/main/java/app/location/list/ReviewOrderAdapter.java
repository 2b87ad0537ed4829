/*
 * Builds the scrolling order review screen from ten ItemLists, concatenated in the fixed order of
 * allItemLists into one run of positions. Each ViewItem reports a view type; onCreateViewHolder
 * maps that type to a holder, and onBindViewHolder hands the item at the same position to that
 * holder's bind. Editable rows attach helper listeners (PhoneNumberWatcher,
 * SpecialInstructionsWatcher, TipSpinnerListener, ReadyTimeSpinnerListener) that, like the click
 * handlers here, cast the shared listener field to ReviewOrderCallback and write edits into the
 * fragment's presenter. Callers fill the public lists directly and must notify the adapter; only
 * clearCartItems notifies on its own.
 */
package app.location.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.base.di.util.StringFormatter;
import app.kit.common.core.view.util.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.client.core.ui.orderahead.presenter.OrderAheadController;
import app.ixletra.ui.ReviewOrderCallback;
import app.platform.core.ui.text.SimpleTextWatcher;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;
import com.meldelia.levelup.ui.fragment.ixletra.IxleTraReviewOrderFragment;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;
import com.meldelia.levelup.ui.view.EditTextWithBackListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReviewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the only values ViewType allows; each item class returns one, and
     * onCreateViewHolder needs a case for every one or it throws.
     */
    protected static final int VIEW_TYPE_CART_ITEM = 0;
    protected static final int VIEW_TYPE_HEADER = 1;
    protected static final int VIEW_TYPE_LOCATION = 2;
    protected static final int VIEW_TYPE_SPECIAL_INSTRUCTIONS = 3;
    protected static final int VIEW_TYPE_SUMMARY_LINE = 4;
    protected static final int VIEW_TYPE_TIP_PERCENT = 5;
    protected static final int VIEW_TYPE_TIP_DOLLAR = 6;
    protected static final int VIEW_TYPE_READY_TIME_AND_LOCATION = 7;
    protected static final int VIEW_TYPE_READY_TIME_PICKER = 8;
    protected static final int VIEW_TYPE_PHONE_NUMBER = 9;
    protected static final int VIEW_TYPE_ERROR_ITEM = 10;

    /**
     * The application context of the context passed in; holders use it to format money amounts
     * with a currency symbol.
     */
    public final Context context;

    public final ItemList<ViewItem> cartItems;
    public final ItemList<ViewItem> summaryLineItems;
    public final ItemList<ViewItem> locationItems;
    public final ItemList<ViewItem> specialInstructionsItems;
    public final ItemList<ViewItem> headerItems;
    public final ItemList<ViewItem> percentTipItems;
    public final ItemList<ViewItem> dollarTipItems;
    /**
     * Fixed-size list built once in the constructor; an ItemList that is not placed here is never
     * counted, bound or shown.
     */
    public final List<ItemList<ViewItem>> allItemLists;
    /**
     * Null until the owner sets it; every handler checks for null first and then casts it to
     * ReviewOrderCallback, so any other implementation fails with a ClassCastException when a row
     * is edited or clicked.
     */
    public ReviewOrderListener listener;

    /**
     * The review screen's sections, each holding its own header: the cart, summary, location and
     * special instructions sections are the lists above; the inline error, ready time and contact
     * info sections have their own.
     */
    public final ItemList<ViewItem> errorSection = new ItemList<>();
    /**
     * These four section names point to the same ItemList objects as cartItems, locationItems,
     * specialInstructionsItems and summaryLineItems, so writing through either name changes the
     * same rows.
     */
    public final ItemList<ViewItem> cartSection;
    public final ItemList<ViewItem> readyTimeSection = new ItemList<>();
    public final ItemList<ViewItem> locationSection;
    public final ItemList<ViewItem> contactInfoSection = new ItemList<>();
    public final ItemList<ViewItem> specialInstructionsSection;
    public final ItemList<ViewItem> summarySection;


    /**
     * The value returned here drives both getItemViewType and the holder that onCreateViewHolder
     * creates for the row.
     */
    protected interface ViewItem {
        @ViewType
        int getViewType();
    }


    /**
     * Source retention only: lint can check that ViewType-annotated ints hold one of the listed
     * constants, and nothing of it is kept at run time.
     */
    @IntDef({VIEW_TYPE_CART_ITEM,
            VIEW_TYPE_HEADER,
            VIEW_TYPE_LOCATION,
            VIEW_TYPE_SPECIAL_INSTRUCTIONS,
            VIEW_TYPE_SUMMARY_LINE,
            VIEW_TYPE_TIP_PERCENT,
            VIEW_TYPE_TIP_DOLLAR,
            VIEW_TYPE_READY_TIME_AND_LOCATION,
            VIEW_TYPE_READY_TIME_PICKER,
            VIEW_TYPE_PHONE_NUMBER,
            VIEW_TYPE_ERROR_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {}

    /**
     * The item classes below are plain value holders: their fields are final and set once in the
     * constructor, and each TYPE ties the class to exactly one view holder.
     */
    public static class CartItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_CART_ITEM;

        public final IxleTraCartItem cartItem;

        public CartItem(@NonNull final IxleTraCartItem item) {
            this.cartItem = item;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class HeaderItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_HEADER;

        public final String subtitle;

        public final String title;

        /**
         * subtitle may be null; HeaderViewHolder hides its subtitle view when it is null or empty.
         */
        public HeaderItem(@NonNull final String title, @Nullable final String subtitle) {
            this.subtitle = subtitle;
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class LocationItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_LOCATION;

        public final String subtitle;

        public final String title;

        /**
         * Title and subtitle are read from the order once, so later changes to the order show only
         * after a new LocationItem is built.
         */
        public LocationItem(@NonNull final ViewableOrder order) {
            this.subtitle = order.getLocationSubtitle();
            this.title = order.getLocationTitle();
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class SpecialInstructionsItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_SPECIAL_INSTRUCTIONS;

        public final String text;

        public final int maxLength;

        /**
         * maxLength becomes an InputFilter.LengthFilter in SpecialInstructionsViewHolder.bind and
         * so caps both the bound text and later typing.
         */
        public SpecialInstructionsItem(@NonNull final String text, final int maxLength) {
            this.text = text;
            this.maxLength = maxLength;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class PercentTipItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_TIP_PERCENT;

        public final int percent;

        public final MonetaryValue amount;

        /**
         * percent is looked up in the holder's TipChoiceAdapter to pick the spinner row; amount is
         * shown with its currency symbol next to the spinner.
         */
        public PercentTipItem(@NonNull final MonetaryValue amount, final int percent) {
            this.percent = percent;
            this.amount = amount;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class DollarTipItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_TIP_DOLLAR;

        public final MonetaryValue amount;

        public DollarTipItem(@NonNull final MonetaryValue amount) {
            this.amount = amount;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class ReadyTimeAndLocationItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_READY_TIME_AND_LOCATION;

        public final Date readyTime;

        public final String locationSubtitle, locationTitle;

        public ReadyTimeAndLocationItem(@NonNull final Date readyTime,
                                        @NonNull final String locationTitle,
                                        @NonNull final String locationSubtitle) {
            this.readyTime = readyTime;
            this.locationTitle = locationTitle;
            this.locationSubtitle = locationSubtitle;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class ReadyTimeItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_READY_TIME_PICKER;

        /**
         * startTime seeds the list of spinner options; readyTime chooses which of those options is
         * selected.
         */
        public final Date readyTime, startTime;

        public ReadyTimeItem(@NonNull final Date startTime, @NonNull final Date readyTime) {
            this.startTime = startTime;
            this.readyTime = readyTime;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class PhoneNumberItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_PHONE_NUMBER;

        public final String phoneNumber;

        public PhoneNumberItem(@NonNull final String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class ErrorItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_ERROR_ITEM;

        public final String message, title;

        public ErrorItem(@NonNull final String message, @NonNull final String title) {
            this.message = message;
            this.title = title;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }

    public static class SummaryLineItem implements ViewItem {
        @ViewType
        static final int TYPE = VIEW_TYPE_SUMMARY_LINE;

        public final String title, amount;

        /**
         * The amount arrives already formatted and is shown exactly as given.
         */
        public SummaryLineItem(@NonNull final String title, @NonNull final String formattedAmount) {
            this.title = title;
            this.amount = formattedAmount;
        }

        @Override
        public int getViewType() {
            return TYPE;
        }
    }


    /**
     * Every list starts empty, so a new adapter reports zero rows until a caller fills the lists.
     */
    public ReviewOrderAdapter(@NonNull final Context context) {
        this.context = context.getApplicationContext();
        cartItems = new ItemList<>();
        summaryLineItems = new ItemList<>();
        locationItems = new ItemList<>();
        headerItems = new ItemList<>();
        specialInstructionsItems = new ItemList<>();
        percentTipItems = new ItemList<>();
        dollarTipItems = new ItemList<>();

        cartSection = cartItems;
        locationSection = locationItems;
        specialInstructionsSection = specialInstructionsItems;
        summarySection = summaryLineItems;

        // This order is the display order: inline error, cart items, headers, ready time,
        // location, contact info, special instructions, summary lines, percent tip, dollar tip.
        // Items not placed in one of these ten lists are never shown.
        allItemLists = Arrays.asList(
                errorSection,
                cartItems,
                headerItems,
                readyTimeSection,
                locationItems,
                contactInfoSection,
                specialInstructionsItems,
                summaryLineItems,
                percentTipItems,
                dollarTipItems);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @ViewType
            final int viewType) {
        // The holder returned must accept the item type that produced viewType, because
        // onBindViewHolder casts it to ItemBinder without checking; for example a HeaderItem
        // reports VIEW_TYPE_HEADER, gets a HeaderViewHolder, and is later passed to
        // HeaderViewHolder.bind.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(parent);

            case VIEW_TYPE_LOCATION:
                return new LocationViewHolder(parent);

            case VIEW_TYPE_SUMMARY_LINE:
                return new SummaryLineViewHolder(parent);

            case VIEW_TYPE_CART_ITEM:
                return new CartItemViewHolder(parent);

            case VIEW_TYPE_SPECIAL_INSTRUCTIONS:
                return new SpecialInstructionsViewHolder(parent);

            case VIEW_TYPE_TIP_PERCENT:
                return new PercentTipViewHolder(parent);

            case VIEW_TYPE_TIP_DOLLAR:
                return new DollarTipViewHolder(parent);

            case VIEW_TYPE_READY_TIME_AND_LOCATION:
                return new ReadyTimeAndLocationViewHolder(parent);

            case VIEW_TYPE_READY_TIME_PICKER:
                return new ReadyTimePickerViewHolder(parent);

            case VIEW_TYPE_PHONE_NUMBER:
                return new PhoneNumberViewHolder(parent);

            case VIEW_TYPE_ERROR_ITEM:
                return new ErrorViewHolder(parent);

            default:
                // Reached only for an int outside the ViewType constants.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    /**
     * The raw ItemBinder cast skips the generic check, so if a holder were bound to an item of
     * another class the failure would be a ClassCastException inside bind.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        ((ItemBinder) holder).bind(getItemAt(position));
    }

    @Override
    public int getItemViewType(final int position) {
        // Goes through getItemAt, so it follows the same walk over the lists and throws for the
        // same out-of-range positions.
        return getItemAt(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of all ten list sizes, recomputed on each call rather than
        // cached.
        int writeIndex = 0;
        for (final ItemList<ViewItem> list : allItemLists) {
            writeIndex += list.items.size();
        }
        return writeIndex;
    }

    @NonNull
    public ViewItem getItemAt(final int index) {
        // Walks the lists in display order while runningIndex holds the position where the current
        // list starts. Example: with 0 error rows, 3 cart rows and 1 header, index 3 fails the
        // cart test 3 < 0 + 3, runningIndex becomes 3, and the header test 3 < 3 + 1 succeeds,
        // giving headerItems entry 0.
        int runningIndex = 0;

        for (final ItemList<ViewItem> list : allItemLists) {
            if (index < runningIndex + list.items.size()) {
                return list.items.get(index - runningIndex);
            }

            runningIndex += list.items.size();
        }

        // Reached when index is at or past the total row count.
        throw new IndexOutOfBoundsException(
                StringFormatter.format("position(%d) is not a valid position", index));
    }

    public void clearCartItems() {
        // The empty check skips a needless refresh; notifyDataSetChanged rebinds every row, not
        // only the cart rows.
        if (!cartItems.items.isEmpty()) {
            cartItems.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * T lets each holder name the exact item class it binds, while the adapter calls it through
     * the raw type.
     */
    protected interface ItemBinder<T extends ViewItem> {
        void bind(T item);
    }

    /**
     * Wraps a mutable ArrayList that is handed out directly, so whoever changes items must notify
     * the adapter afterwards.
     */
    public static class ItemList<T extends ViewItem> {
        public final List<T> items;

        public ItemList() {
            items = new ArrayList<>();
        }
    }

    /**
     * Declares no methods; handlers only test it for null and cast it to ReviewOrderCallback to
     * reach the fragment.
     */
    public interface ReviewOrderListener {

    }

    /**
     * The holders that are inner classes read the adapter's listener and context fields;
     * ReadyTimeAndLocationViewHolder is static and uses neither.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<HeaderItem> {

        public final TextView subtitleView;

        public final TextView titleView;

        public HeaderViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_header, parent, false));

            this.subtitleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_header_subtitle);
            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_header_title);

        }

        @Override
        public void bind(@NonNull final HeaderItem item) {
            // Visibility is set on every bind because holders are recycled; a row that last showed
            // a subtitle would otherwise keep showing an empty one.
            subtitleView.setVisibility(
                    TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
            subtitleView.setText(item.subtitle);
            titleView.setText(item.title);
        }
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<LocationItem> {

        public final TextView subtitleView;

        public final TextView titleView;

        public LocationViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_location, parent, false));

            this.subtitleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_location_subtitle);
            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_location_title);
        }

        @Override
        public void bind(@NonNull final LocationItem item) {
            subtitleView.setText(item.subtitle);
            titleView.setText(item.title);
        }
    }

    public class SummaryLineViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<SummaryLineItem> {

        public final TextView amountView;

        public final TextView titleView;

        public SummaryLineViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_summary_line, parent,
                            false));

            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_summary_line_title);
            this.amountView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_summary_line_amount);
        }

        @Override
        public void bind(@NonNull SummaryLineItem item) {
            titleView.setText(item.title);
            amountView.setText(item.amount);
        }
    }

    public class CartItemViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<CartItem> {
        public final TextView amountView;

        public final TextView subtitleView;

        public final TextView titleView;

        public IxleTraCartItem cartItem;

        public CartItemViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_cart_item, parent, false));

            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_cart_item_title);
            this.subtitleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_cart_item_subtitle);
            this.amountView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_cart_item_amount);

            // Set once per holder, the handler reads cartItem at click time, so it always acts on
            // the item from the latest bind. It marks the order edited and clears the presenter's
            // viewableOrder and readyTime before handing the item to cartItemHandler.
            itemView.setOnClickListener(view -> {
                final ReviewOrderListener currentListener = listener;
                if (currentListener != null) {
                    final IxleTraCartItem clickedItem = cartItem;
                    final ReviewOrderCallback callback = (ReviewOrderCallback) currentListener;
                    callback.fragment.onOrderEdited();
                    final OrderAheadController controller = callback.fragment.presenter;
                    controller.viewableOrder = null;
                    controller.readyTime = null;
                    controller.cartItemHandler.onCartItemClicked(clickedItem);
                }
            });
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(@NonNull final CartItem item) {
            // Stored for the click handler set in the constructor.
            cartItem = item.cartItem;
            titleView.setText(cartItem.getName());
            final String description = cartItem.getDescription();
            subtitleView.setText(description);
            // Hidden for a null or empty description and reset on each bind, as rows are recycled.
            subtitleView.setVisibility(
                    TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            amountView.setText(cartItem.getAmount().getFormattedAmountWithCurrencySymbol(context));
        }
    }

    public class SpecialInstructionsViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<SpecialInstructionsItem> {

        public final EditTextWithBackListener instructionsView;

        public final SimpleTextWatcher watcher;

        public SpecialInstructionsViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_special_instructions, parent,
                            false));

            this.instructionsView = (EditTextWithBackListener) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_special_instructions_text);
            this.watcher = new SpecialInstructionsWatcher(this, ReviewOrderAdapter.this);
        }

        @Override
        public void bind(@NonNull final SpecialInstructionsItem item) {
            // Removing the watcher first keeps setText from being reported as a user edit, which
            // would call onOrderEdited and rewrite the presenter's instructions.
            instructionsView.removeTextChangedListener(watcher);
            // The filter is installed before setText, which also applies it: with maxLength 5,
            // bound text "abcdefgh" is shown as "abcde".
            instructionsView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.maxLength)});
            instructionsView.setText(item.text);
            instructionsView.addTextChangedListener(watcher);
        }
    }

    public class PercentTipViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<PercentTipItem> {

        public final TipChoiceAdapter adapter;

        public final TextView amountView;

        public final AdapterView.OnItemSelectedListener tipSelectedListener;

        public final Spinner tipPicker;

        public PercentTipViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_summary_tip_percent, parent,
                            false));

            this.amountView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_summary_tip_amount);
            this.tipPicker = (Spinner) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_summary_tip_picker);
            this.adapter = new TipChoiceAdapter(parent.getContext());
            tipPicker.setAdapter(adapter);

            tipSelectedListener = new TipSpinnerListener(this, ReviewOrderAdapter.this);
            tipPicker.setOnItemSelectedListener(tipSelectedListener);
        }

        @Override
        public void bind(@NonNull final PercentTipItem item) {
            // The tip listener is detached while the bound percentage is selected, then attached
            // again so later user choices reach TipSpinnerListener.
            tipPicker.setOnItemSelectedListener(null);
            tipPicker.setSelection(adapter.getPosition(item.percent), false);
            tipPicker.setOnItemSelectedListener(tipSelectedListener);
            // Formatted with the adapter's application context, not the view's context.
            amountView.setText(item.amount.getFormattedAmountWithCurrencySymbol(context));
        }
    }

    public class DollarTipViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<DollarTipItem> {

        public final TextView amountView;

        public DollarTipViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_summary_tip_dollar, parent,
                            false));

            this.amountView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_summary_tip_amount);
        }

        @Override
        public void bind(@NonNull final DollarTipItem item) {
            final MonetaryValue amount = item.amount;
            amountView.setText(amount.getFormattedAmountWithCurrencySymbol(context));
            // A new click handler is set on each bind so that the dialog opens with this item's
            // amount rather than one from an earlier bind of the recycled holder.
            amountView.setOnClickListener(view -> {
                final ReviewOrderListener currentListener = listener;
                if (currentListener != null) {
                    final ReviewOrderCallback callback = (ReviewOrderCallback) currentListener;
                    // Show the dollar tip dialog only when it is not already showing.
                    if (callback.fragment.requireFragmentManager().findFragmentByTag(
                            IxleTraReviewOrderFragment.tipDialogTag) == null) {
                        DollarTipDialogFragment.newInstance(callback.fragment, amount)
                                .show(callback.fragment.requireFragmentManager(),
                                        IxleTraReviewOrderFragment.tipDialogTag);
                    }
                }
            });
        }
    }

    /**
     * Static, so it reaches neither the listener nor the context; the time text comes from
     * AnalyticsHelper.formatReadyTime using the view's own resources.
     */
    public static class ReadyTimeAndLocationViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<ReadyTimeAndLocationItem> {

        public final TextView readyTimeView;

        public final TextView subtitleView, titleView;

        public ReadyTimeAndLocationViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_ready_time_and_location,
                            parent, false));

            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_ready_time_and_location_location_title);
            this.subtitleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_ready_time_and_location_location_subtitle);
            this.readyTimeView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_ready_time_and_location_ready_time);
        }

        @Override
        public void bind(@NonNull final ReadyTimeAndLocationItem item) {
            final String reformattedTime = AnalyticsHelper.formatReadyTime(itemView.getResources(),
                    item.readyTime);
            readyTimeView.setText(reformattedTime);
            titleView.setText(item.locationTitle);
            subtitleView.setText(item.locationSubtitle);
        }
    }

    public class ReadyTimePickerViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<ReadyTimeItem> {

        public final ReadyTimeAdapter adapter;

        public final AdapterView.OnItemSelectedListener listener;

        public final Spinner spinner;

        public ReadyTimePickerViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_ready_time_picker, parent, false));

            // Each picker holder owns its own ReadyTimeAdapter, which bind clears and refills.
            this.adapter = new ReadyTimeAdapter(parent.getContext());
            this.spinner = (Spinner) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_ready_time_picker_spinner);
            this.listener = new ReadyTimeSpinnerListener(this, ReviewOrderAdapter.this);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(listener);
        }

        @Override
        public void bind(@NonNull final ReadyTimeItem item) {
            // The selection listener is off while the options are rebuilt and the bound time is
            // selected, and is attached again at the end of bind.
            spinner.setOnItemSelectedListener(null);
            final ArrayAdapter<Date> timeAdapter = adapter;
            final Date startTime = item.startTime;
            // Old options are cleared first because a recycled holder still carries the previous
            // item's times.
            timeAdapter.clear();
            final Resources resources = timeAdapter.getContext().getResources();
            final List<Date> times = new ArrayList<>();

            /*
             * The first option is the start time itself, followed by 15-minute steps starting at
             * the next quarter hour and ending before the configured maximum number of hours.
             */
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Adding 15 minutes and then removing the minutes past the quarter gives the first
            // quarter hour strictly after the start. Example: a start of 12:07:30 becomes
            // 12:07:00, then 12:22, and 22 % 15 = 7 leaves 12:15; a start of exactly 12:00 also
            // gives 12:15.
            calendar.add(Calendar.MINUTE, 15);
            final int minutesPastQuarter = calendar.get(Calendar.MINUTE) % 15;
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - minutesPastQuarter);
            final Calendar endTime = Calendar.getInstance();
            endTime.setTime(calendar.getTime());
            // The end is counted from that first quarter hour, not from the start time: with a
            // configured value of 2 and a first step at 12:15, the end is 14:15, so the loop adds
            // 12:15 through 14:00, eight options after the start.
            endTime.add(Calendar.HOUR,
                    resources.getInteger(IntegerRes.levelup_order_ahead_ready_time_max_hours));
            // A copy of startTime, so later changes to the item's Date do not alter the first
            // option.
            times.add(new Date(startTime.getTime()));
            while (calendar.before(endTime)) {
                // Calendar.getTime returns a new Date on each call, so every option is its own
                // object even though calendar keeps advancing.
                times.add(calendar.getTime());
                calendar.add(Calendar.MINUTE, 15);
            }
            timeAdapter.addAll(times);

            // ArrayAdapter.getPosition matches by Date.equals, so readyTime selects a row only
            // when it equals an option to the millisecond; otherwise getPosition returns -1.
            spinner.setSelection(adapter.getPosition(item.readyTime), false);
            spinner.setOnItemSelectedListener(listener);
        }
    }

    public class PhoneNumberViewHolder extends RecyclerView.ViewHolder
            implements ItemBinder<PhoneNumberItem> {

        public final EditTextWithBackListener phoneView;

        public final TextWatcher watcher;

        public PhoneNumberViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_phone_number, parent, false));

            this.phoneView = (EditTextWithBackListener) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_phone_number_text);
            // One PhoneNumberWatcher per holder, attached and detached around each bind.
            this.watcher = new PhoneNumberWatcher(this, ReviewOrderAdapter.this);
        }

        @Override
        public void bind(@NonNull final PhoneNumberItem item) {
            // The watcher is off while the stored number is written back, so binding does not call
            // onOrderEdited or overwrite the presenter's number.
            phoneView.removeTextChangedListener(watcher);
            phoneView.setText(item.phoneNumber);
            phoneView.addTextChangedListener(watcher);
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder implements ItemBinder<ErrorItem> {

        public final TextView messageView;

        public final TextView titleView;

        public ErrorViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_review_order_error_item, parent, false));

            this.messageView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_error_item_message);
            this.titleView = (TextView) AnalyticsHelper.findView(itemView,
                    IdRes.levelup_order_ahead_review_order_error_item_title);
        }

        @Override
        public void bind(@NonNull final ErrorItem item) {
            messageView.setText(item.message);
            titleView.setText(item.title);
        }
    }
}

package com.meldelia.levelup.ui.fragment.ixletra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import common.util.AnalyticsHelper;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.SuggestedOrderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Displays the IxleTra landing page for choosing whether to create a new order, or re-order a
 * reference one.
 */
public abstract class AbstractIxleTraLandingPageFragment extends Fragment implements
        SuggestedOrderAdapter.SuggestedOrderListener {

    /**
     * The error text to show if cart items cannot be added.
     */
    public static final String ARG_ERROR_TEXT =
            AnalyticsHelper.argumentKey(AbstractIxleTraLandingPageFragment.class, "errorText");

    /**
     * The fulfillment type for this order.
     */
    public static final String ARG_FULFILLMENT_TYPE =
            AnalyticsHelper.argumentKey(AbstractIxleTraLandingPageFragment.class, "fulfillmentType");

    /**
     * Optional minimum required to place a delivery order at this location
     * This value can be {@code null} if there is no minimum order total.
     */
    public static final String ARG_DELIVERY_MINIMUM =
            AnalyticsHelper.argumentKey(AbstractIxleTraLandingPageFragment.class, "locationDeliveryMinimum");

    /**
     * The text to show in the location picker.
     */
    public static final String ARG_LOCATION_PICKER_TEXT =
            AnalyticsHelper.argumentKey(AbstractIxleTraLandingPageFragment.class, "locationPickerText");

    /**
     * The list of suggested orders.
     */
    public static final String ARG_SUGGESTED_ORDERS =
            AnalyticsHelper.argumentKey(AbstractIxleTraLandingPageFragment.class, "suggestedOrders");

    /**
     * Sets the text to be displayed in place of the list of suggested orders and "My Orders" title.
     */
    @Nullable
    public CharSequence errorText;

    /**
     * The fulfillment type for this order.
     */
    public OrderConveyance.FulfillmentType fulfillmentType;

    /**
     * Optional minimum required to place a delivery order at this location.
     * This value can be {@code null} if there is no minimum order total.
     */
    public MonetaryValue deliveryMinimum;

    /**
     * The text to display in the location picker.
     */
    public CharSequence locationPickerText;

    /**
     * A list of suggested orders.
     */
    public List<SuggestedOrder> suggestedOrders;

    /**
     * Creates arguments for this fragment.
     *
     * @param args the bundle to store the arguments in.
     * @param fulfillmentType the fulfillment type for this order.
     * @param locationPickerText label for the change location button.
     * @param suggestedOrders A list of past orders to display in the reorder area.
     * @param errorText Text to be displayed in place of the reorder area and "My Orders" title.
     * @param deliveryMinimum optional minimum required to place a delivery order at this location
     */
    public void putArguments(@NonNull final Bundle args,
            @NonNull final OrderConveyance.FulfillmentType fulfillmentType,
            @NonNull final CharSequence locationPickerText,
            @Nullable final List<SuggestedOrder> suggestedOrders,
            @Nullable final CharSequence errorText,
            @Nullable final MonetaryValue deliveryMinimum) {
        // Attaches the bundle as this fragment's arguments, then fills it with the keys that
        // onCreate reads back.
        super.setArguments(args);
        args.putString(ARG_FULFILLMENT_TYPE, fulfillmentType.name());
        args.putCharSequence(ARG_LOCATION_PICKER_TEXT, locationPickerText);
        // The key is only written for a non-null list. When it is absent, onCreate reads null and
        // onViewCreated substitutes an empty list.
        if (suggestedOrders != null) {
            // Copied into an ArrayList because putParcelableArrayList only accepts ArrayList.
            args.putParcelableArrayList(ARG_SUGGESTED_ORDERS, new ArrayList<>(suggestedOrders));
        }
        // These keys are written even when null, and reading them back in onCreate yields null.
        args.putCharSequence(ARG_ERROR_TEXT, errorText);
        args.putParcelable(ARG_DELIVERY_MINIMUM, deliveryMinimum);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(StringResourceIds.levelup_title_order_ahead_landing_page);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Requires that putArguments was called, because getArguments() is otherwise null. A
        // missing type falls back to PICKUP, and a name that is not a FulfillmentType constant
        // makes valueOf throw IllegalArgumentException.
        fulfillmentType = OrderConveyance.FulfillmentType.valueOf(
                args.getString(ARG_FULFILLMENT_TYPE, OrderConveyance.FulfillmentType.PICKUP.name()));
        locationPickerText = args.getCharSequence(ARG_LOCATION_PICKER_TEXT);
        suggestedOrders = args.getParcelableArrayList(ARG_SUGGESTED_ORDERS);
        errorText = args.getCharSequence(ARG_ERROR_TEXT);
        deliveryMinimum = args.getParcelable(ARG_DELIVERY_MINIMUM);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_order_ahead_landing_page, container,
                false);
    }

    @Override
    public void onCreateNewOrderSelected() {
        openMenu();
    }

    @Override
    public void onSuggestedOrderSelected(@NonNull final SuggestedOrder order) {
        openSuggestedOrder(order);
    }

    /**
     * Create new order.
     */
    public abstract void openMenu();

    /**
     * Open the location picker.
     */
    public abstract void openLocationPicker();

    /**
     * Opens a reference order for reorder.
     *
     * @param order the order to re-order.
     */
    public abstract void openSuggestedOrder(@NonNull SuggestedOrder order);

    /**
     * Open the pickup location.
     */
    public abstract void openPickup();

    /**
     * Open the delivery location.
     */
    public abstract void openDelivery();

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        final RecyclerView recyclerView = (RecyclerView) AnalyticsHelper.requireView(view,
                IdRes.levelup_order_ahead_landing_page_recycler_view);

        // Suggested orders scroll horizontally and are not reversed.
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A null list becomes an empty list, so the adapter always receives a list.
        recyclerView.setAdapter(new SuggestedOrderAdapter(this, suggestedOrders != null
                ? suggestedOrders : Collections.emptyList()));

        final TextView locationPicker =
                (TextView) AnalyticsHelper.requireView(
                        view, IdRes.levelup_order_ahead_landing_page_location_picker);
        locationPicker.setText(locationPickerText);
        locationPicker.setOnClickListener(v -> openLocationPicker());

        final Button viewMenuButton = (Button) AnalyticsHelper.requireView(
                view, IdRes.levelup_order_ahead_landing_page_view_menu);
        viewMenuButton.setOnClickListener(v -> openMenu());

        final boolean isDeliveryEnabled =
                getResources().getBoolean(BoolRes.levelup_is_order_ahead_delivery_enabled);

        final View fulfillmentSelector = AnalyticsHelper.requireView(view,
                IdRes.levelup_order_ahead_landing_page_fulfillment_type_selector);

        if (isDeliveryEnabled) {
            fulfillmentSelector.setVisibility(View.VISIBLE);

            // One listener serves both buttons and dispatches on view ID; clicks from any other ID
            // do nothing.
            final View.OnClickListener fulfillmentButtonClickListener = v -> {
                final int id = v.getId();

                if (IdRes.levelup_order_ahead_landing_page_pickup_button == id) {
                    openPickup();
                } else if (IdRes.levelup_order_ahead_landing_page_delivery_button == id) {
                    openDelivery();
                }
            };

            final Button pickupButton =
                    (Button) AnalyticsHelper.requireView(
                            view, IdRes.levelup_order_ahead_landing_page_pickup_button);
            pickupButton.setOnClickListener(fulfillmentButtonClickListener);
            // The button for the current type is disabled, so only the other type can be picked.
            // For example, with PICKUP the pickup button is disabled and the delivery button is
            // enabled.
            pickupButton.setEnabled(
                    fulfillmentType != OrderConveyance.FulfillmentType.PICKUP);

            final Button deliveryButton =
                    (Button) AnalyticsHelper.requireView(
                            view, IdRes.levelup_order_ahead_landing_page_delivery_button);
            deliveryButton.setOnClickListener(fulfillmentButtonClickListener);
            deliveryButton.setEnabled(
                    fulfillmentType != OrderConveyance.FulfillmentType.DELIVERY);

        } else {
            fulfillmentSelector.setVisibility(View.GONE);
        }

        // These views are looked up with findViewById rather than requireView, so a layout may
        // leave them out; each use is null-checked.
        final TextView myOrdersText = view.findViewById(IdRes.levelup_my_orders_text);
        final TextView errorTextView =
                view.findViewById(IdRes.levelup_order_ahead_landing_page_error);

        // Non-empty error text replaces the suggested orders, the "My Orders" title and the menu
        // button, with delivery enabled or not.
        if (!TextUtils.isEmpty(errorText)) {
            if (errorTextView != null) {
                errorTextView.setText(errorText);
                errorTextView.setVisibility(View.VISIBLE);
            }

            if (myOrdersText != null) {
                myOrdersText.setVisibility(View.GONE);
            }

            recyclerView.setVisibility(View.GONE);
            viewMenuButton.setVisibility(View.GONE);
        }

        final LinearLayout deliveryMinimumView = view.findViewById(
                IdRes.levelup_order_ahead_landing_page_delivery_minimum);

        // The minimum is shown only when the layout has this view, delivery is enabled, a minimum
        // was given, and the message view exists. Otherwise the container is hidden.
        if (deliveryMinimumView != null) {
            if (isDeliveryEnabled) {
                final TextView deliveryMinimumTextView = view.findViewById(
                        IdRes.levelup_order_ahead_landing_page_delivery_minimum_message);
                final MonetaryValue minimum = deliveryMinimum;

                if (minimum != null && deliveryMinimumTextView != null) {
                    deliveryMinimumTextView.setText(getString(StringResourceIds
                                    .levelup_order_ahead_landing_page_delivery_minimum_message_format,
                            minimum.getFormattedAmountWithCurrencySymbol(view.getContext())));
                    deliveryMinimumView.setVisibility(View.VISIBLE);
                } else {
                    deliveryMinimumView.setVisibility(View.GONE);
                }
            } else {
                deliveryMinimumView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows one completed order in a RecyclerView as a flat list of rows held in five sections.
 * setOrder clears and refills every section from a CompletedOrder and then calls
 * notifyDataSetChanged. getItemCount and getRow treat the sections, in the order of the sections
 * list, as one continuous range of positions. Each Row reports a view type, and onCreateViewHolder
 * maps that type to a holder class whose bind takes that row. The location holder also requests a
 * map asynchronously and installs phone and directions listeners that reach the fragment through
 * the adapter's host field.
 */
package app.location.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.CompletedOrderItem;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import app.resources.strings.BoolRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import d.k.a.a.f.g.i_2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * View types are fixed integers from 0 to 6. Each Row class's getViewType and the switch in
 * onCreateViewHolder must agree, because onBindViewHolder casts the holder to a RowBinder for the
 * row without checking.
 */
@SuppressWarnings("WeakerAccess")
public final class IxleTraCompletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for every string lookup and currency format in setOrder, and for the boolean resource
     * that decides whether the map is set up.
     */
    public final Context context;

    /**
     * The sections start empty and are filled only by setOrder.
     */
    public final Section<Row> instructionsSection = new Section<>(null);
    public final Section<Row> locationSection = new Section<>(null);
    public final Section<Row> itemsSection = new Section<>(null);
    public final Section<Row> summarySection = new Section<>(null);
    public final Section<Row> totalsSection = new Section<>(null);

    /**
     * Display order comes from this list, not from the field order above: location, summary,
     * instructions, items, totals. Arrays.asList gives a fixed-size list, so sections cannot be
     * added or removed later.
     */
    public final List<Section<Row>> sections = Arrays.asList(
            locationSection,
            summarySection,
            instructionsSection,
            itemsSection,
            totalsSection);

    /**
     * Null until assigned from outside. The phone and directions listeners read it on each click
     * and do nothing while it is null. Otherwise they cast it to CompletedOrderCallback, so a host
     * of any other type would fail there.
     */
    public Host host;

    /**
     * The int a row returns is both what getItemViewType reports and what onCreateViewHolder
     * switches on.
     */
    private interface Row {
        int getViewType();
    }

    public interface Host {
    }

    public IxleTraCompletedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds all rows from scratch, so a second call replaces the previous order. Passing null
     * leaves every section empty and getItemCount at 0.
     */
    public void setOrder(CompletedOrder order) {
        instructionsSection.items.clear();
        locationSection.items.clear();
        itemsSection.items.clear();
        summarySection.items.clear();
        totalsSection.items.clear();


        if (order != null) {
            locationSection.items.add(new LocationRow(order));
            summarySection.items.add(new SummaryRow(order));

            instructionsSection.items.add(
                    new HeaderRow(context.getString(StringResourceIds.levelup_order_ahead_completed_order_instructions)));

            // Delivery orders show a fixed delivery-instructions string, and every other
            // fulfillment type shows the order's own instructions. getConveyance is dereferenced,
            // so it must not return null.
            if (OrderConveyance.FulfillmentType.DELIVERY.equals(order.getConveyance().getFulfillmentType())) {
                instructionsSection.items.add(
                        new InstructionsRow(context.getString(
                                StringResourceIds.levelup_order_ahead_completed_order_delivery_instructions)));
            } else {
                instructionsSection.items.add(new InstructionsRow(order.getInstructions()));
            }

            // A header followed by one row per item, in the order getItems returns them; an order
            // with no items still gets the header.
            itemsSection.items.add(
                    new HeaderRow(context.getString(StringResourceIds.levelup_order_ahead_completed_order_your_order)));
            for (final CompletedOrderItem item : order.getItems()) {
                itemsSection.items.add(new OrderItemRow(item));
            }

            // All five amounts are dereferenced below, so none may be null, even the tip and
            // discount that may not get a row.
            final MonetaryValue discountAmount = order.getDiscountAmount();
            final MonetaryValue spendAmount = order.getSpendAmount();
            final MonetaryValue taxAmount = order.getTaxAmount();
            final MonetaryValue tipAmount = order.getTipAmount();
            final MonetaryValue totalAmount = order.getTotalAmount();

            // Formatted before the discount check, so this work is done even when no credit row is
            // added.
            final String creditAmount =
                    context.getString(
                            StringResourceIds.levelup_order_ahead_completed_order_credit_amount,
                            discountAmount.getFormattedAmountWithCurrencySymbol(context));


            // Totals always hold subtotal and tax, then an optional tip and credit, then the
            // total. Example: a tip of 0 and a discount of 150 give subtotal, tax, credit applied
            // and total, which is four rows.
            totalsSection.items.add(
                    new PriceRow(
                            context.getString(StringResourceIds.levelup_order_ahead_completed_order_subtotal),
                            spendAmount.getFormattedAmountWithCurrencySymbol(context)));

            totalsSection.items.add(
                    new PriceRow(
                            context.getString(StringResourceIds.levelup_order_ahead_completed_order_tax),
                            taxAmount.getFormattedAmountWithCurrencySymbol(context)));

            // The check uses the raw amount, so a tip of zero or less adds no row.
            if (tipAmount.getAmount() > 0L) {
                totalsSection.items.add(
                        new PriceRow(
                                context.getString(StringResourceIds.levelup_order_ahead_completed_order_tip),
                                tipAmount.getFormattedAmountWithCurrencySymbol(context)));
            }

            if (discountAmount.getAmount() > 0L) {
                totalsSection.items.add(
                        new PriceRow(
                                context.getString(StringResourceIds.levelup_order_ahead_completed_order_credit_applied),
                                creditAmount));
            }

            totalsSection.items.add(
                    new TotalRow(totalAmount.getFormattedAmountWithCurrencySymbol(context)));
        }

        // Without this the RecyclerView would keep its old row count and the old bound views.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The sum of all section sizes. An order with two items, no tip and no discount gives 1 +
        // 1 + 2 + 3 + 3 = 10.
        int size = 0;
        for (final Section<Row> section : sections) {
            size += section.items.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row, not from its section, so a header and the item rows in the
        // same section get different holders.
        return getRow(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This unchecked cast works only because onCreateViewHolder made this holder from the same
        // row's view type, so its bind accepts that row's class.
        final RowBinder<Row> viewHolder = (RowBinder<Row>) holder;
        final Row row = getRow(position);
        viewHolder.bind(row);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder returnValue;

        // Each case matches exactly one Row class: 0 instructions, 1 header, 2 location, 3 order
        // item, 4 summary, 5 price, 6 total.
        switch (viewType) {
            case 0: {
                returnValue = new InstructionsViewHolder(parent);
                break;
            }
            case 1: {
                returnValue = new HeaderViewHolder(parent);
                break;
            }
            case 2: {
                returnValue = new LocationViewHolder(parent);
                break;
            }
            case 3: {
                returnValue = new OrderItemViewHolder(parent);
                break;
            }
            case 4: {
                returnValue = new SummaryViewHolder(parent);
                break;
            }
            case 5: {
                returnValue = new PriceViewHolder(parent);
                break;
            }
            case 6: {
                returnValue = new TotalViewHolder(parent);
                break;
            }
            default: {
                // Reached only if a Row returns a type that is not listed above.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
            }
        }

        return returnValue;
    }

    private interface RowBinder<T extends Row> {
        void bind(T row);
    }

    /**
     * Walks the sections in display order. count holds the first position of the current section,
     * and a position belongs to the first section whose end (nextPosition) is greater than it.
     * Example with sizes 1, 1, 2, 3, 3: position 5 passes location (end 1), summary (end 2) and
     * instructions (end 4), then lands in items at index 5 - 4 = 1, the first item row after the
     * header.
     */
    public final Row getRow(int position) {
        int count = 0;
        final Iterator<Section<Row>> sectionIterator = sections.iterator();
        while (sectionIterator.hasNext()) {
            final Section<Row> section = sectionIterator.next();
            final int nextPosition = count + section.items.size();
            if (position < nextPosition) {
                return section.items.get(position - count);
            }
            count = nextPosition;
        }
        // Positions equal to or greater than getItemCount pass every section and end here.
        throw new IndexOutOfBoundsException(
                String.format(java.util.Locale.US, "position(%d) is not a valid position", position));
    }

    /**
     * Holds a mutable list of rows; neither constructor stores anything else.
     */
    private static class Section<T extends Row> {
        public final List<T> items = new ArrayList<>();

        public Section() {
        }

        public Section(Placeholder placeholder) {
        }
    }

    private static class HeaderRow implements Row {
        public final String text;

        public HeaderRow(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }

    private class HeaderViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<HeaderRow> {

        public final TextView titleView;

        public HeaderViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself;
            // passing parent still lets the layout parameters resolve.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_completed_order_header, parent, false));

            titleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_header_title);
        }

        @Override
        public void bind(HeaderRow row) {
            titleView.setText(row.text);
        }
    }

    /**
     * Carries text that setOrder has already resolved, either the fixed delivery string or the
     * order's own instructions.
     */
    private static class InstructionsRow implements Row {
        public final String text;

        public InstructionsRow(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    private class InstructionsViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<InstructionsRow> {

        public final TextView textView;

        public InstructionsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_completed_order_instructions, parent, false));

            textView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_instructions_text);
        }

        @Override
        public void bind(InstructionsRow row) {
            textView.setText(row.text);
        }
    }

    private static class LocationRow implements Row {
        public final CompletedOrder order;

        public LocationRow(CompletedOrder order) {
            this.order = order;
        }

        @Override
        public int getViewType() {
            return 2;
        }
    }

    /**
     * Not private, because the listener and map-callback classes in this package take it as a
     * parameter and reach the adapter through getAdapter.
     */
    class LocationViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<LocationRow> {

        /**
         * Set by bind and read by showMap; it is null until the first bind.
         */
        public CompletedOrder order;
        /**
         * Null until MapReadyCallback stores the map through setMap.
         */
        public GoogleMap map;
        public final MapView mapView;
        public final View mapButtons;
        public final ImageButton phoneButton;
        public final ImageView directionsButton;
        public final TextView titleView;
        public final TextView subtitleView;

        public LocationViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.levelup_order_ahead_completed_order_location, parent, false));

            mapView = (MapView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_map);
            mapView.setClickable(false);

            mapButtons = i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_map_buttons);

            // When the boolean resource is false, the map is never requested, map stays null so
            // showMap does nothing, and both the map and its button strip are hidden.
            if (context.getResources().getBoolean(BoolRes.levelup_is_google_maps_enabled)) {
                // Called with no saved state before the map is requested asynchronously.
                mapView.onCreate((Bundle) null);
                mapView.getMapAsync(
                        new MapReadyCallback(this, IxleTraCompletedAdapter.this));
            } else {
                mapView.setVisibility(View.GONE);
                mapButtons.setVisibility(View.GONE);
            }

            phoneButton = (ImageButton) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_phone);
            // The listeners are made once per holder and look up the host on every click, so they
            // stay valid when the holder is rebound.
            phoneButton.setOnClickListener(
                    new PhoneClickListener(this, IxleTraCompletedAdapter.this));
            directionsButton = (ImageView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_directions);
            directionsButton.setOnClickListener(
                    new DirectionsClickListener(this, IxleTraCompletedAdapter.this));
            titleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_title);
            subtitleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_location_subtitle);
        }

        /**
         * Returns the adapter that owns this holder.
         */
        IxleTraCompletedAdapter getAdapter() {
            return IxleTraCompletedAdapter.this;
        }

        public static GoogleMap setMap(LocationViewHolder holder, GoogleMap map) {
            holder.map = map;
            return map;
        }

        /**
         * Removes any earlier marker and adds one at the bound order's coordinates with the custom
         * drawable. It reads order, so it relies on bind having run. While map is null it does
         * nothing, and MapReadyCallback calls it again once the map arrives.
         */
        public final void showMap() {
            if (map != null) {
                map.clear();
                final LatLng latLng = new LatLng(order.getLatitude(), order.getLongitude());
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(DrawableRes.levelup_completed_order_map_marker));
                map.addMarker(markerOptions);
                // Center the camera on the location, then zoom to level 13
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                map.moveCamera(CameraUpdateFactory.zoomTo(13.0f));
            }
        }

        public static void updateMap(LocationViewHolder holder) {
            holder.showMap();
        }

        @Override
        public void bind(LocationRow row) {
            order = row.order;

            // Delivery orders hide the map and its buttons; every other fulfillment type draws the
            // marker when a map is present.
            if (OrderConveyance.FulfillmentType.DELIVERY.equals(order.getConveyance().getFulfillmentType())) {
                hideMap();
            } else {
                showMap();
            }

            // TextUtils.isEmpty treats null and "" the same way, so either one hides the phone
            // button.
            phoneButton.setVisibility(TextUtils.isEmpty(order.getPhone()) ? View.GONE : View.VISIBLE);
            titleView.setText(order.getLocationTitle());
            subtitleView.setText(order.getLocationSubtitle());
        }

        public final void hideMap() {
            mapView.setVisibility(View.GONE);
            mapButtons.setVisibility(View.GONE);
        }
    }

    private static class SummaryRow implements Row {
        public final CompletedOrder order;

        public SummaryRow(CompletedOrder order) {
            this.order = order;
        }

        @Override
        public int getViewType() {
            return 4;
        }
    }

    private class SummaryViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<SummaryRow> {

        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView orderNumberLabel;
        public final TextView orderNumberView;

        public SummaryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.levelup_order_ahead_completed_order_summary_line,
                            parent,
                            false));

            titleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_summary_line_title_1);
            subtitleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_summary_line_subtitle_1);
            orderNumberLabel = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_summary_line_title_2);
            orderNumberView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_summary_line_subtitle_2);
        }

        @Override
        public void bind(SummaryRow row) {
            final CompletedOrder order = row.order;
            final int titleResId;
            // Only PICKUP gets the ready-at title; delivery and any other type get the
            // estimated-delivery title.
            if (OrderConveyance.FulfillmentType.PICKUP.equals(order.getConveyance().getFulfillmentType())) {
                titleResId = StringResourceIds.levelup_order_ahead_completed_order_ready_at;
            } else {
                titleResId = StringResourceIds.levelup_order_ahead_completed_order_estimated_delivery;
            }

            titleView.setText(titleResId);

            final String readyAt = order.getReadyAt();

            // The subtitle is cleared when the i_2.a check on readyAt passes or when the
            // conversion below throws ParseException, so a recycled holder does not keep an
            // earlier time.
            if (!i_2.a((CharSequence) readyAt)) {
                try {
                    final Date dateReadyAt = i_2.a(readyAt, TimeZone.getDefault());
                    // The daylight-time abbreviation when the ready time falls in it.
                    final String shortName = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(dateReadyAt), TimeZone.SHORT);
                    // DateFormat.getTimeFormat follows the device's 12- or 24-hour setting; the
                    // time and the zone abbreviation are then joined by a format resource.
                    final String time = DateFormat.getTimeFormat(context).format(dateReadyAt);
                    final String formatted =
                            context.getString(
                                    StringResourceIds.levelup_order_ahead_completed_order_ready_time_timezone_format,
                                    time,
                                    shortName);
                    subtitleView.setText(formatted);
                } catch (ParseException e) {
                    subtitleView.setText(null);
                }
            } else {
                subtitleView.setText(null);
            }

            orderNumberLabel.setText(
                    StringResourceIds.levelup_order_ahead_completed_order_order_number);
            // String.valueOf makes the setText(CharSequence) overload run rather than
            // setText(int), which would treat the number as a resource id.
            orderNumberView.setText(String.valueOf(order.getOrderNumber()));
        }
    }

    private static class OrderItemRow implements Row {
        public final CompletedOrderItem item;

        public OrderItemRow(CompletedOrderItem item) {
            this.item = item;
        }

        @Override
        public int getViewType() {
            return 3;
        }
    }

    private class OrderItemViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<OrderItemRow> {
        public final TextView nameView;
        public final TextView optionsView;
        public final TextView priceView;

        public OrderItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.levelup_order_ahead_completed_order_order_item, parent, false));

            nameView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_order_item_title);
            optionsView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_order_item_subtitle);
            priceView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_order_item_price);
        }

        @Override
        public void bind(OrderItemRow row) {
            final CompletedOrderItem item = row.item;
            final String optionsDescription = item.getSelectedOptionsDescription();

            // Quantities above 1 use the with-quantity format, for example the name with 3 for
            // three of an item. A quantity of 1 or less shows the bare name.
            if (item.getQuantity() > 1) {
                nameView.setText(
                        context.getString(
                                StringResourceIds.levelup_order_ahead_completed_order_item_with_quantity,
                                item.getName(),
                                item.getQuantity()));
            } else {
                nameView.setText(item.getName());
            }

            // Null or empty options hide the line. Visibility is set in both branches because a
            // holder is reused for different items.
            if (TextUtils.isEmpty(optionsDescription)) {
                optionsView.setVisibility(View.GONE);
            } else {
                optionsView.setVisibility(View.VISIBLE);
                optionsView.setText(item.getSelectedOptionsDescription());
            }

            // Formats with the item view's context, while the totals are formatted in setOrder
            // with the adapter's context.
            priceView.setText(
                    item.getPriceAmount().getFormattedAmountWithCurrencySymbol(itemView.getContext()));
        }
    }

    /**
     * Holds text that is already formatted, because setOrder does all currency formatting before
     * any row is bound.
     */
    private static class PriceRow implements Row {
        public final String title;
        public final String amount;

        public PriceRow(String title, String amount) {
            this.title = title;
            this.amount = amount;
        }

        @Override
        public int getViewType() {
            return 5;
        }
    }

    private class PriceViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<PriceRow> {

        public final TextView amountView;
        public final TextView titleView;

        public PriceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.levelup_order_ahead_completed_order_price_line,
                            parent,
                            false));

            amountView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_price_amount);
            titleView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_price_title);
        }

        @Override
        public void bind(PriceRow row) {
            titleView.setText(row.title);
            amountView.setText(row.amount);
        }
    }


    /**
     * Holds the formatted total, which setOrder always adds as the last row of the totals section.
     */
    private static class TotalRow implements Row {
        public final String text;

        public TotalRow(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 6;
        }
    }

    private class TotalViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder<TotalRow> {

        public final TextView totalView;

        public TotalViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(
                            LayoutRes.levelup_order_ahead_completed_order_total_amount_line,
                            parent,
                            false));

            totalView = (TextView) i_2.a(itemView, IdRes.levelup_order_ahead_completed_order_total_amount);
        }

        @Override
        public void bind(TotalRow row) {
            totalView.setText(row.text);
        }
    }
}

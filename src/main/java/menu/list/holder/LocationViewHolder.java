/*
 * Binds one location row of the map list. Each bind casts the item to ListItems.LocationItem,
 * looks up its views afresh, and fills the name and three address lines. It shows the distance,
 * phone and menu button where the layout has those views. Clicks on the directions button, phone
 * number, menu button and whole row each send a MapEvent through the eventSender held by the base
 * class.
 */
package menu.list.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;

import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.map.locations.MapEvent;
import app.map.list.ListItems;
import app.analytics.AnalyticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationViewHolder extends ViewHolderBase {
    public TextView name;
    public TextView addressLine1;
    public TextView addressLine2;
    public TextView addressLine3;
    public TextView distance;
    public TextView phone;
    public Button   directionsButton;
    public Button   menuButton;

    public LocationViewHolder(final ViewGroup viewGroup, final Function1<? super MapEvent, Unit> eventSender) {
        super(viewGroup, LayoutRes.levelup_map_list_item_location, eventSender);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(final Object item) {
        final ListItems.LocationItem locationItem = (ListItems.LocationItem) item;

        name = findRequiredView(IdRes.levelup_map_item_location_name);

        addressLine1 = findRequiredView(IdRes.levelup_map_item_location_address1);
        addressLine2 = findRequiredView(IdRes.levelup_map_item_location_address2);
        addressLine3 = findRequiredView(IdRes.levelup_map_item_location_address3);

        directionsButton = findRequiredView(IdRes.levelup_map_item_location_directions_button);

        // These use findViewById, which returns null when the layout lacks the id, so each use
        // below checks for null.
        distance = findOptionalView(IdRes.levelup_map_item_location_distance);
        phone = findOptionalView(IdRes.levelup_map_item_location_phone);
        menuButton = findOptionalView(IdRes.levelup_map_item_location_menu_button);

        final Location location = locationItem.location;
        // TextUtils.isEmpty is true for a null or empty name. In that case the street address
        // moves up into the name view and addressLine1 is hidden; otherwise the street address
        // shows under the name.
        if (TextUtils.isEmpty(location.getName())) {
            // Without a name, use the street address in the name position.
            name.setText(location.getStreetAddress());
            addressLine1.setVisibility(View.GONE);
        }
        else {
            name.setText(location.getName());
            // With a name, show the street address on the first address line.
            addressLine1.setVisibility(View.VISIBLE);
            addressLine1.setText(locationItem.location.getStreetAddress());
        }

        if (TextUtils.isEmpty(location.getExtendedAddress())) {
            addressLine2.setVisibility(View.GONE);
        }
        else {
            addressLine2.setText(location.getExtendedAddress());
            addressLine2.setVisibility(View.VISIBLE);
        }

        // addressLine3 is filled on every bind from locality, region and postal code through the
        // format resource, and is never hidden here.
        addressLine3.setText(itemView.getContext().getString(StringResourceIds.levelup_locations_details_address2_format,
                location.getLocality(), location.getRegion(), location.getPostalCode()));

        // The directions listener is attached only when both a distance string and a distance view
        // exist. The else branch removes any listener left from an earlier bind.
        if (locationItem.distance != null && distance != null) {
            distance.setVisibility(View.VISIBLE);
            distance.setText(locationItem.distance);

            directionsButton.setOnClickListener(view -> {
                final MapEvent event = new MapEvent.DirectionsSelected(locationItem.location);
                eventSender.invoke(event);
            });
        }
        else {
            if (distance != null) {
                distance.setVisibility(View.GONE);
            }
            directionsButton.setOnClickListener(null);
        }

        final String phoneNumber = location.getPhone();

        // Visibility here depends only on the phone view existing. The click listener carries
        // phoneNumber as the key it sends.
        if (phone != null) {
            phone.setVisibility(View.VISIBLE);
            phone.setText(phoneNumber);

            // Tapping the phone number emits an event.
            phone.setOnClickListener(new LocationEventClickListener(phoneNumber, this, locationItem));
        }

        final Context context = itemView.getContext();
        // The menu button appears only when the boolean resource levelup_is_order_ahead_enabled is
        // true and the location has a pickup menu URL.
        if (context.getResources().getBoolean(BoolRes.levelup_is_order_ahead_enabled) &&
                location.getPickupMenuUrl() != null) {
            if (menuButton != null) {
                menuButton.setVisibility(View.VISIBLE);
            }

            if (menuButton != null) {
                menuButton.setOnClickListener(button -> {
                    final MapEvent event = new MapEvent.IxleTraSelected(locationItem.location);
                    eventSender.invoke(event);
                });
            }
        }
        else {
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
        }

        // Set on every bind, replacing the previous listener, so a reused row sends the current
        // location.
        itemView.setOnClickListener(view -> {
            final MapEvent event = new MapEvent.LocationSelected(locationItem.location);
            eventSender.invoke(event);
        });
    }

    /**
     * The cast to R is unchecked, so a view of the wrong type fails with ClassCastException where
     * the caller assigns the result.
     */
    public final <R extends View> R findRequiredView(int viewId) {
        View view = AnalyticsHelper.getRequiredView(itemView, viewId);
        return (R) view;
    }

    public final <R extends View> R findOptionalView(int viewId) {
        return itemView.findViewById(viewId);
    }
}

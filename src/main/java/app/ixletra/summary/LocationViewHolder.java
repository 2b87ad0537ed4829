/*
 * Shows where a completed order is: a map with a marker, title and subtitle texts, and phone and
 * directions buttons. The constructor finds the views and, when the maps boolean resource is on,
 * asks MapView for a map asynchronously; MapReadyCallback later stores it in googleMap and draws
 * the marker. bind stores the order and also draws, so whichever of bind and map arrival comes
 * second puts the marker on screen. Delivery orders and the maps-off setting hide the map and
 * buttons.
 */
package app.ixletra.summary;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.ui.lifecycle.MapViewLifecycleListener;

import java.util.Collection;
import java.util.List;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.BoolRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import lambdas.ViewClickListener;

public final class LocationViewHolder extends ItemViewHolder {

    /**
     * Container of the map buttons; hidden together with the map when maps are off or the order is
     * a delivery.
     */
    public final LinearLayout buttonsLayout;

    /**
     * Null until MapReadyCallback calls setGoogleMap; addOrderMarker skips drawing while it is
     * null.
     */
    public com.google.android.gms.maps.GoogleMap googleMap;

    public final ImageButton directionsButton;

    public final MapView mapView;

    public final ImageButton phoneButton;

    public final Resources resources;

    public final TextView subtitleView;

    public final TextView titleView;
    /**
     * Camera zoom applied after centering in addOrderMarker; fixed at 13 by the constructor.
     */
    public final int zoomLevel;
    /**
     * Order from the last bind; null before the first bind, and addOrderMarker throws if it runs
     * then with a map present.
     */
    public CompletedOrder completedOrder;

    public LocationViewHolder(ViewGroup parent,
                              kotlin.jvm.functions.Function1<? super ActionEvent, kotlin.Unit> actionListener, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the caller's actionListener to the super constructor; parent, actionListener and
        // lifecycleOwner are null-checked only after that call.
        super(parent, LayoutRes.levelup_order_ahead_completed_order_location, actionListener);

        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }

        if (actionListener == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actionListener, "actionListener");
            throw null;
        }

        if (lifecycleOwner == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            throw null;
        }

        // Each lookup reads itemView, which the super call has already inflated from the location
        // layout.
        View view = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        buttonsLayout =
                (LinearLayout) view.findViewById(IdRes.levelup_order_ahead_completed_order_location_map_buttons);

        View view2 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "itemView");
        this.directionsButton =
                (ImageButton) view2.findViewById(IdRes.levelup_order_ahead_completed_order_location_directions);

        View view3 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view3, "itemView");
        mapView =
                (MapView) view3.findViewById(IdRes.levelup_order_ahead_completed_order_location_map);

        View view4 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view4, "itemView");
        phoneButton =
                (ImageButton) view4.findViewById(IdRes.levelup_order_ahead_completed_order_location_phone);

        View view5 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view5, "itemView");
        this.resources = view5.getResources();

        View view6 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view6, "itemView");
        subtitleView =
                (TextView) view6.findViewById(IdRes.levelup_order_ahead_completed_order_location_subtitle);

        View view7 = itemView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view7, "itemView");
        titleView = (TextView) view7.findViewById(IdRes.levelup_order_ahead_completed_order_location_title);

        zoomLevel = 13;
        MapView map = this.mapView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map, "map");
        new MapViewLifecycleListener(lifecycleOwner, map);
        FrameLayout mapFrame = this.mapView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mapFrame, "map");
        // Clicks on the map frame are turned off; the phone and directions buttons get their own
        // listeners in bind.
        mapFrame.setClickable(false);
        // With the flag on, the map loads asynchronously and MapReadyCallback finishes setup; with
        // it off, map and buttons are hidden and googleMap stays null, so addOrderMarker never
        // draws.
        if (resources.getBoolean(BoolRes.levelup_is_google_maps_enabled)) {
            mapView.getMapAsync(new MapReadyCallback(this));
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mapFrame, "map");
            mapFrame.setVisibility(View.GONE);
            LinearLayout linearLayout = this.buttonsLayout;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "buttons");
            linearLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Static entry used by MapReadyCallback once the map is stored; it redraws the marker for
     * whatever order is bound at that moment.
     */
    public static final void refreshMap(LocationViewHolder locationViewHolder) {
        locationViewHolder.addOrderMarker();

    }

    /**
     * Turns on the map's location layer when any location permission has been granted.
     */
    public static final void enableMyLocation(LocationViewHolder locationViewHolder, com.google.android.gms.maps.GoogleMap googleMap) {
        View view = locationViewHolder.itemView;

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "itemView.context");

        // Coarse location is checked before fine, in the order of the list built by i_2.a from
        // these two names.
        List<String> asList = d.k.a.a.f.g.i_2.a(new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"});

        boolean anyGranted = false;

        // A List is always a Collection, so this test only skips the loop for an empty list; the
        // loop stops at the first granted permission, e.g. coarse granted and fine denied gives
        // true after one check.
        if (!(asList instanceof Collection) || !asList.isEmpty()) {
            for (String permission : asList) {
                if (permission == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permission, "permission");
                    throw null;
                }
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == 0) {
                    anyGranted = true;
                    break;
                }
            }
        }
        // With neither permission granted the location layer is left untouched; the Maps API
        // requires one of them for setMyLocationEnabled.
        if (anyGranted) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void bind(ListItem listItem) {
        if (listItem == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listItem, "item");
            throw null;
        }

        // The cast assumes only LocationItem rows reach this holder; the order is stored before
        // drawing because addOrderMarker reads the field, not the argument.
        LocationItem locationItem = (LocationItem) listItem;
        this.completedOrder = ((LocationItem) listItem).completedOrder;
        // Delivery orders hide map and buttons; every other fulfillment type redraws the marker,
        // which does nothing until the map has arrived.
        if (locationItem.completedOrder.getConveyance().getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY) {
            FrameLayout mapFrame = this.mapView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mapFrame, "map");
            mapFrame.setVisibility(View.GONE);
            LinearLayout linearLayout = this.buttonsLayout;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "buttons");
            linearLayout.setVisibility(View.GONE);
        } else {
            addOrderMarker();
        }
        // Phone and directions listeners differ only in their first argument, 0 or 1, and both get
        // this holder and the bound item.
        this.phoneButton.setOnClickListener(new ViewClickListener(0, this, locationItem));
        ImageButton imageButton = this.phoneButton;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageButton, "phone");
        CharSequence phone = this.completedOrder.getPhone();
        // 8 is View.GONE and 0 View.VISIBLE: the phone button hides when the order's phone is null
        // or empty, e.g. "" hides it and any non-empty number shows it.
        imageButton.setVisibility((phone == null || phone.length() == 0) ? 8 : 0);
        this.directionsButton.setOnClickListener(new ViewClickListener(1, this, locationItem));
        TextView textView = this.titleView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "title");
        AmountFormatter.setText(textView, FormattedText.of(this.completedOrder.getLocationTitle()));
        TextView textView2 = this.subtitleView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView2, "subtitle");
        AmountFormatter.setText(textView2, FormattedText.of(this.completedOrder.getLocationSubtitle()));
    }

    /**
     * Clears the map and centers it on a marker at the order's location.
     */
    public final void addOrderMarker() {
        // Reads the field once; while it is null, because maps are off or not yet ready, nothing
        // is drawn.
        com.google.android.gms.maps.GoogleMap googleMap = this.googleMap;
        if (googleMap != null) {
            CompletedOrder completedOrder2 = this.completedOrder;
            if (completedOrder2 == null) {
                // Reached only if the map arrives before the first bind, while the order field is
                // still null.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("completedOrder");
                throw null;
            }
            LatLng latLng = new LatLng(completedOrder2.getLatitude(), completedOrder2.getLongitude());
            // Clearing first removes the marker of any order bound earlier, so a rebind leaves
            // exactly one marker.
            googleMap.clear();
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(DrawableRes.levelup_completed_order_map_marker));
            googleMap.addMarker(markerOptions);
            // Centers on the order, then applies zoom 13 as a separate camera move.
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo((float) this.zoomLevel));
        }
    }

    /**
     * Static setter used by MapReadyCallback; it must run before refreshMap, which reads this
     * field.
     */
    public static final void setGoogleMap(LocationViewHolder locationViewHolder, com.google.android.gms.maps.GoogleMap googleMap) {
        locationViewHolder.googleMap = googleMap;
    }

}

/*
 * Fills one row of the location map list: name and address lines, a distance from the origin, an
 * optional section header, and the directions, order-ahead and call buttons. LocationListAdapter
 * drives it by calling bindHeader and bindLocation for each row. Views are looked up through the
 * getters on every call rather than cached. Each bind creates fresh LocationClickListener objects
 * that hold this holder and the bound location, so clicks refer to the row's current location. The
 * callbacks and calculator are fixed at construction, while origin can still change.
 */
package app.location.list.item;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.core.units.DistanceUnit;
import app.client.sdk.ui.map.presenter.DistanceCalculator;
import app.location.list.Callback;
import app.location.list.LocationListAdapter;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import unnamed.LocationClickListener;

public class LocationMapItemViewHolder extends LocationListAdapter.LocationViewHolder {

    public final DistanceCalculator distanceCalculator;
    public final Callback<Location> onItemClick;
    public final Callback<Location> onIxleTraClick;
    public final Callback<Location> onCallClick;
    /**
     * Not final, so a new origin can be set before the next bind; a null origin means no distance
     * is shown.
     */
    public LatLng origin;

    public LocationMapItemViewHolder (ViewGroup viewGroup,
                                      LatLng origin,
                                      DistanceCalculator distanceCalculator,
                                      Callback<Location> onItemClick,
                                      Callback<Location> onIxleTraClick,
                                      Callback<Location> onCallClick) {
        super(viewGroup, LayoutRes.levelup_locations_map_list_item);

        this.origin = origin;
        this.distanceCalculator = distanceCalculator;
        this.onItemClick = onItemClick;
        this.onIxleTraClick = onIxleTraClick;
        this.onCallClick = onCallClick;
    }

    @NonNull
    public final TextView getAddressLine1View () {
        // Each getter calls findViewById on every use instead of caching the view.
        View view = itemView.findViewById(IdRes.levelup_locations_map_details_address1);
        return (TextView) view;
    }

    @NonNull
    public final TextView getAddressLine2View () {
        View view = itemView.findViewById(IdRes.levelup_locations_map_details_address2);
        return (TextView) view;
    }

    @NonNull
    public final TextView getDistanceView () {
        View view = itemView.findViewById(IdRes.levelup_locations_map_details_proximate_distance);
        return (TextView) view;
    }

    @NonNull
    public final ConstraintLayout getCategoryHeader () {
        View view = itemView.findViewById(IdRes.levelup_locations_category_header);
        return (ConstraintLayout) view;
    }

    /**
     * Visibility helper that accepts null, for buttons a layout may not contain; false collapses
     * the view with GONE.
     */
    public final void setViewVisible (@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindHeader (String headerText, boolean showIcon) {
        // A null text hides the whole header block; otherwise the text is set and the heart icon
        // is shown only when showIcon is true.
        if (headerText == null) {
            getCategoryHeader().setVisibility(View.GONE);
        } else {
            getCategoryHeader().setVisibility(View.VISIBLE);

            View header = getCategoryHeader().findViewById(IdRes.levelup_locations_category_header_text);
            TextView headertv = (TextView) header;
            headertv.setText(headerText);
            View icon = getCategoryHeader().findViewById(IdRes.levelup_locations_category_header_icon);
            ImageView heartIcon = (ImageView) icon;
            heartIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindLocation (@NonNull Location location) {
        // A null or empty name puts the street address in the name view and collapses the first
        // address line, the same rule LocationItemBinder uses.
        if (location.getName() == null || location.getName().length() == 0) {
            View nameView = this.itemView.findViewById(IdRes.levelup_locations_map_details_name);
            TextView nameTv = (TextView) nameView;
            nameTv.setText(location.getStreetAddress());
            getAddressLine1View().setVisibility(View.GONE);
        } else {
            View nameView = this.itemView.findViewById(IdRes.levelup_locations_map_details_name);
            TextView nameTv = (TextView) nameView;
            nameTv.setText(location.getName());
            getAddressLine1View().setVisibility(View.VISIBLE);
            getAddressLine1View().setText(location.getStreetAddress());
        }

        // The second address line is collapsed when the extended address is null or empty.
        if (location.getExtendedAddress() == null || location.getExtendedAddress().length() == 0) {
            getAddressLine2View().setVisibility(View.GONE);
        } else {
            getAddressLine2View().setText(location.getExtendedAddress());
            getAddressLine2View().setVisibility(View.VISIBLE);
        }

        Resources res = this.itemView.getResources();
        // The third line is always set, built from locality, region and postal code through the
        // format string.
        String address3 = res.getString(StringResourceIds.levelup_locations_details_address2_format,
                location.getLocality(), location.getRegion(), location.getPostalCode());
        View addressView = this.itemView.findViewById(IdRes.levelup_locations_map_details_address3);
        TextView addressTv = (TextView) addressView;
        addressTv.setText(address3);

        TextView distanceTextView = getDistanceView();
        String distanceText = null;
        LatLng userOrigin = this.origin;
        // Without an origin the distance text stays null; the visibility step below then hides the
        // view because its text is empty.
        if (userOrigin != null) {
            // The calculator measures from the origin to the location's coordinates, and the
            // result goes straight to the formatter with the mile unit.
            float distanceFromUser = distanceCalculator.calculateDistance(
                    userOrigin.latitude,
                    userOrigin.longitude,
                    location.getLatitude(),
                    location.getLongitude());
            Resources resources = this.itemView.getResources();
            this.itemView.getContext();
            distanceText = AnalyticsHelper.formatDistance(resources, distanceFromUser,
                            DistanceUnit.MILE);
        }
        distanceTextView.setText(distanceText);
        // Visibility follows the text just set, so any non-empty formatted distance is shown.
        getDistanceView().setVisibility(!TextUtils.isEmpty(getDistanceView().getText()) ? View.VISIBLE : View.GONE);

        // Each target gets its own listener code together with this holder and the location: 0 for
        // directions, 1 for the whole row, 2 for order ahead and 3 for call.
        View view = this.itemView.findViewById(IdRes.levelup_locations_map_details_directions);
        ((Button) view).setOnClickListener(new LocationClickListener(0, this, location));

        this.itemView.setOnClickListener(new LocationClickListener(1, this, location));

        View view2 = this.itemView.findViewById(IdRes.levelup_locations_map_details_order_ahead);
        ((Button) view2).setOnClickListener(new LocationClickListener(2, this, location));

        Button callButton = ((Button) this.itemView.findViewById(IdRes.levelup_locations_map_details_call));
        // The call button may be missing from the layout, so it is null-checked; the directions
        // and order-ahead buttons are cast without a check and must exist.
        if (callButton != null) {
            callButton.setOnClickListener(new LocationClickListener(3, this, location));
        }

        View view3 = this.itemView.findViewById(IdRes.levelup_locations_map_details_order_ahead);
        Button ixleTraButton = (Button) view3;
        View itemVew = this.itemView;

        Resources resources2 = itemVew.getResources();
        // The order-ahead button shows only when the resource flag is on and the location has a
        // pickup menu URL; the directions button is always shown.
        setViewVisible(ixleTraButton, resources2.getBoolean(BoolRes.levelup_is_order_ahead_enabled) && location.getPickupMenuUrl() != null);
        this.setViewVisible( (Button) this.itemView.findViewById(IdRes.levelup_locations_map_details_directions), true);

        Button callButtonView = (Button) this.itemView.findViewById(IdRes.levelup_locations_map_details_call);
        CharSequence phone = location.getPhone();
        // The call button shows only for a non-empty phone; setViewVisible skips it when the
        // layout lacks it.
        setViewVisible(callButtonView, !(phone == null || phone.length() == 0));
    }
}

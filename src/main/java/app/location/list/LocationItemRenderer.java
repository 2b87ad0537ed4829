/*
 * Fills one list row for a location and its distance: bindView casts the bound item to
 * LocationDistance, then writes the name, street lines, city line, phone, hours and distance into
 * the row's text views, hiding each optional view when its value is empty. The row comes from the
 * layout returned by getLayoutResource, so every ID lookup in bindView relies on that layout
 * holding those views.
 */
package app.location.list;

import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.core.units.DistanceUnit;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.model.LocationDistance;

/**
 * Renders a Location object.
 */
public class LocationItemRenderer extends AddressAdapter<LocationDistance> {

    @Override
    public void bindView(final View view, final Parcelable item) {
        // The cast assumes the adapter only passes LocationDistance items; a null item returns
        // early and leaves the view's previous contents as they were.
        final LocationDistance ld = (LocationDistance) item;
        if (null == ld) {
            return;
        }

        final Location location = ld.location;

        final TextView nameView = view.findViewById(IdRes.levelup_location_name);
        final TextView address1View = view.findViewById(IdRes.levelup_location_address1);

        final String name = location.getName();

        // Without a name, the street address moves up into the name view and the first address
        // view is hidden, so the street is not shown twice.
        if (TextUtils.isEmpty(name)) {
            nameView.setText(location.getStreetAddress());
            address1View.setVisibility(View.GONE);
        } else {
            nameView.setText(name);
            address1View.setVisibility(View.VISIBLE);
            address1View.setText(location.getStreetAddress());
        }

        final TextView address2View = view.findViewById(IdRes.levelup_location_address2);

        final String address2 = location.getExtendedAddress();

        if (TextUtils.isEmpty(address2)) {
            address2View.setVisibility(View.GONE);
        } else {
            address2View.setText(address2);
            address2View.setVisibility(View.VISIBLE);
        }

        final TextView address3View = view.findViewById(IdRes.levelup_location_address3);

        // The third line is built from a format string with locality, region and postal code as
        // its arguments, and this method never changes that view's visibility.
        final String address3 = view.getResources().getString(StringResourceIds.levelup_locations_details_address2_format,
                location.getLocality(),
                location.getRegion(),
                location.getPostalCode());

        address3View.setText(address3);

        final TextView phoneView = view.findViewById(IdRes.levelup_location_phone);
        phoneView.setText(location.getPhone());

        // Setting visibility in both branches lets a view hidden by an earlier bind show again
        // when the phone is present.
        if (TextUtils.isEmpty(location.getPhone())) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }


        final TextView hoursView = view.findViewById(IdRes.levelup_location_hours);
        hoursView.setText(location.getHours());

        if (TextUtils.isEmpty(location.getHours())) {
            hoursView.setVisibility(View.GONE);
        } else {
            hoursView.setVisibility(View.VISIBLE);
        }

        final TextView proximateDistanceView = (TextView) AnalyticsHelper.findView(view, IdRes.levelup_location_proximate_distance);
        // A negative distance hides the view; any value from 0.0 up is formatted with the mile
        // unit.
        if (ld.distance >= 0.0f) {
            final Resources resources = view.getResources();
            view.getContext();
            proximateDistanceView.setText(AnalyticsHelper.formatDistance(resources, ld.distance, DistanceUnit.MILE));
            proximateDistanceView.setVisibility(View.VISIBLE);
        } else {
            proximateDistanceView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutResource() {
        // bindView looks up all of its views by ID inside this layout.
        return LayoutRes.levelup_order_ahead_list_item_location;
    }
}

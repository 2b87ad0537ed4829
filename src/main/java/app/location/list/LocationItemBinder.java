/*
 * Fills one location row from a LocationDistance: a name line and a street line, an optional
 * second address line, a locality, region and postal line, phone, hours and a distance in miles.
 * AddressAdapter supplies the generic parcelable binding contract. This subclass names its layout
 * through getLayoutResource and fills that layout's views in bindView. Empty optional fields
 * collapse their views with GONE, and a negative distance hides the distance view.
 */
package app.location.list;

import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.core.units.DistanceUnit;
import app.location.model.LocationDistance;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Binds a LocationDistance into the layout from getLayoutResource. An empty name shows the street
 * address in the name slot instead.
 */
@Deprecated
public class LocationItemBinder extends AddressAdapter<LocationDistance> {

    @Override
    public void bindView(@NonNull View parent, Parcelable parcelable) {
        // A Parcelable of any other type throws ClassCastException here; a null one returns at
        // once and the views keep whatever they showed before.
        final LocationDistance locationDistance = (LocationDistance) parcelable;
        if (locationDistance == null) {
            return;
        }

        final TextView nameView = (TextView) parent.findViewById(IdRes.levelup_location_name);
        final TextView address1View = (TextView) parent.findViewById(IdRes.levelup_location_address1);
        final Location location = locationDistance.location;
        final String name = location.getName();
        // With no name, the street address moves up into the name view and the first address line
        // is collapsed, so the street never shows twice.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
            address1View.setVisibility(View.VISIBLE);
            address1View.setText(location.getStreetAddress());
        } else {
            nameView.setText(location.getStreetAddress());
            address1View.setVisibility(View.GONE);
        }

        final TextView address2View = (TextView) parent.findViewById(IdRes.levelup_location_address2);
        final String address2 = location.getExtendedAddress();
        if (TextUtils.isEmpty(address2)) {
            address2View.setVisibility(View.GONE);
        } else {
            address2View.setText(address2);
            address2View.setVisibility(View.VISIBLE);
        }

        final TextView address3View = (TextView) parent.findViewById(IdRes.levelup_location_address3);
        final Resources res = parent.getResources();
        // The third line is always shown; the three parts go into the format string even when they
        // are empty.
        final String address3 = res.getString(
                        StringResourceIds.levelup_locations_details_address2_format,
                        location.getLocality(),
                        location.getRegion(),
                        location.getPostalCode());
        address3View.setText(address3);

        final TextView phoneView = (TextView) parent.findViewById(IdRes.levelup_location_phone);
        // Text is set before the visibility check, so an empty phone leaves an empty, collapsed
        // view; hours below follow the same pattern.
        phoneView.setText(location.getPhone());
        if (TextUtils.isEmpty(location.getPhone())) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }

        final TextView hoursView = (TextView) parent.findViewById(IdRes.levelup_location_hours);
        hoursView.setText(location.getHours());
        if (TextUtils.isEmpty(location.getHours())) {
            hoursView.setVisibility(View.GONE);
        } else {
            hoursView.setVisibility(View.VISIBLE);
        }

        final TextView distanceView =
                (TextView) AnalyticsHelper.findViewById(parent, IdRes.levelup_location_proximate_distance);
        final Resources distanceResources = parent.getResources();
        final float distanceFromUser = locationDistance.distance;
        parent.getContext();
        // The distance is always formatted in miles, but negative values count as no distance:
        // -1.0 is formatted and then the view is collapsed, while 0.0 stays visible.
        distanceView.setText(AnalyticsHelper.formatDistance(distanceResources, distanceFromUser,
                        DistanceUnit.MILE));
        final boolean hasNoDistance = distanceFromUser < 0;
        if (hasNoDistance) {
            distanceView.setVisibility(View.GONE);
        } else {
            distanceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResource() {
        return LayoutRes.levelup_whitelabel_list_item_location;
    }
}

package com.meldelia.levelup.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;

import androidx.core.content.ContextCompat;
import d.k.a.a.f.g.i_2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import app.core.units.DistanceUnit;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.resources.strings.PluralResources;
import app.resources.strings.StringResourceIds;
import app.location.listeners.LocationMapMarkerListener;
import app.location.model.LocationDistance;

import java.util.List;

/**
 * Shows a set of markers for the locations closest to the user's current location.
 *
 */
public final class LevelUpLocationsMapFragment
        extends AbstractLocationsMapFragment {

    /**
     * The last overlay text that was used.
     */
    public CharSequence mOverlayText;

    @NonNull
    @Override
    public MarkerOptions createMarkerOptions(final LocationDistance location) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(location.location.getLatitude(),
                location.location.getLongitude()));

        markerOptions.title(location.location.getMerchantName());

        // Default marker icon with a hue of 30 degrees.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(30.0F));
        // The snippet carries the distance label, which onMarkerUpdated refreshes later.
        markerOptions.snippet(getDistanceLabel(location));

        return markerOptions;
    }

    /**
     * Get a label that represents the distance between the given location and the user's current
     * location. If the location is very close to the user, they will be shown a label that says so.
     *
     * @param location location whose distance to the user's location should be used.
     * @return a label that represents the distance between these two entities.
     */
    public final String getDistanceLabel(final LocationDistance location) {
        final String distanceLabel;

        // Distances of 50 or less, in the unit of location.distance, show the "right here" text.
        // For example, 50.0 is "right here" while 50.1 is formatted in miles.
        if (50.0F >= location.distance) {
            final int stringId = StringResourceIds.levelup_locations_map_place_right_here;
            distanceLabel = getString(stringId);
        } else {
            distanceLabel = i_2.a(
                    requireContext().getResources(), location.distance,
                    DistanceUnit.MILE);
        }

        return distanceLabel;
    }

    @Override
    public void onLocationsRendered(final List<LocationDistance> locations) {
        final CharSequence text;
        final int size = locations.size();
        // Zero locations get the "none nearby" text. Otherwise the count is shown with the
        // matching plural of "place", such as "3" with the plural form for 3.
        if (0 == size) {
            text = getText(StringResourceIds.levelup_locations_list_none_nearby);
        } else {
            final int res = StringResourceIds.levelup_locations_map_showing_places_count_format;
            text = getString(
                    res, size, getResources()
                            .getQuantityText(PluralResources.levelup_place, size));
        }

        setOverlayText(text, true);
    }

    @Override
    public void onMarkerRendered(@NonNull final Marker marker,
            @NonNull final LocationDistance location) {

        Intent intent = i_2.a(requireContext(),
                StringResourceIds.levelup_activity_location_full_details);
        intent.putExtra(LocationFullDetailsActivity.EXTRA_LOCATION, location.location);
        requireActivity().startActivity(intent);
    }

    @Override
    public void onMarkerUpdated(final Marker marker, final LocationDistance location) {
        // Only the label is refreshed, so an existing marker follows distance changes without
        // being rebuilt.
        marker.setSnippet(getDistanceLabel(location));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClusterManagerReady(@NonNull final GoogleMap map) {
        Context context = requireContext();
        // The map setup below runs only when either coarse or fine location permission is granted.
        // Without one of them the map is left untouched. This check is why the lint suppression is
        // used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            final LocationMapMarkerListener listener = new LocationMapMarkerListener(this, map);
            map.setOnInfoWindowClickListener(listener);
        }
    }

    /**
     * The map shows no loading indicator, so this does nothing.
     */
    @Override
    public void setLoading(final boolean isLoading) {

    }

    /**
     * Set the text that should be visible as an overlay on the map.
     *
     * @param text the text to show.
     * @param animateIfChanged whether we should animate the text's transition.
     */
    public void setOverlayText(final CharSequence text, final boolean animateIfChanged) {
        // When animateIfChanged is false, the text is always set and animated. When it is true, it
        // is set and animated only if it differs from the last text, so repeated renders with the
        // same count stay still.
        if (!animateIfChanged || (animateIfChanged && !text.equals(mOverlayText))) {
            final TextView textView = (TextView) i_2.a(
                    getView(), IdRes.levelup_locations_map_overlay);

            textView.setText(text);
            mOverlayText = text;

            textView.startAnimation(AnimationUtils
                    .loadAnimation(getActivity(), AnimRes.levelup_locations_map_overlay_reveal));
        }
    }

    @Override
    public int getLayoutResId() {
        return 100;
    }
}

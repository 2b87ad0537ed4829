/*
 * Loads one location by id through a LocationLoader and fills a details layout with its name,
 * address, phone, hours, map and two buttons. The id must be placed in the arguments with
 * setLocationId before attach, since onAttach rejects arguments without it and onCreateLoader
 * reads it back. onCreate starts the loader, and onViewCreated hides the content and may add a map
 * child. onLoadFinished passes a non-null location to showLocation, which fills the views, calls
 * the subclass hook bindLocation and shows the content.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;

import app.client.sdk.ui.BoolResources;
import app.client.sdk.ui.IdResources;
import app.client.sdk.ui.LayoutResources;
import app.resources.strings.StringResourceIds;
import app.client.sdk.ui.listener.ButtonClickListener;
import app.client.sdk.ui.listener.LocationMapCallback;
import app.loader.LocationLoader;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

import java.util.Locale;

/**
 * Fragment which loads and renders details for a location.
 */
public abstract class AbstractLocationDetailsFragment extends AbstractContentFragment {

    /**
     * Key which stores the id of the location to show.
     */
    public static final String locationIdKey;
    /**
     * The loader id for loading the location details.
     */
    public static final int loaderId = IdGenerator.nextId();

    static {
        locationIdKey =
                i_2.a(AbstractLocationDetailsFragment.class, "locationId");
    }

    /**
     * The arguments are set first, and the id is then written into that same Bundle under
     * locationIdKey.
     */
    public void setLocationId(final Bundle aArgs, final long aLocationId) {

        super.setArguments(aArgs);
        aArgs.putLong(locationIdKey, aLocationId);
    }

    public abstract void bindLocation(final Location aLocation);

    /**
     * Bind a location to the view.
     * <p>
     *
     * @param aLocation The location.
     */
    public void showLocation(final Location aLocation) {
        // Runs only once the view exists, because every lookup below goes through getView().
        final View view = getView();

        final TextView nameView =
                (TextView) i_2.a(view, IdResources.levelup_location_name);

        final TextView address1View =
                (TextView) i_2.a(view, IdResources.levelup_location_address1);

        final String locationName = aLocation.getName();
        // With an empty name, the street address moves into the name line and the first address
        // line is hidden; with a name, both lines are shown.
        if (TextUtils.isEmpty(locationName)) {
            nameView.setText(aLocation.getStreetAddress());
            address1View.setVisibility(View.GONE);
        } else {
            nameView.setText(locationName);
            address1View.setVisibility(View.VISIBLE);
            address1View.setText(aLocation.getStreetAddress());
        }

        final TextView address2View = (TextView) i_2.a(view, IdResources.levelup_location_address2);

        final String extendedAddress = aLocation.getExtendedAddress();
        if (TextUtils.isEmpty(extendedAddress)) {
            address2View.setVisibility(View.GONE);
        } else {
            address2View.setText(extendedAddress);
            address2View.setVisibility(View.VISIBLE);
        }

        final TextView address3View = (TextView) i_2.a(view, IdResources.levelup_location_address3);
        // Locality, region and postal code are formatted into one line by a string resource that
        // takes three arguments.
        address3View.setText(getString(StringResourceIds.levelup_locations_details_address2_format,
                                       aLocation.getLocality(), aLocation.getRegion(),
                                       aLocation.getPostalCode()));

        final TextView phoneView = (TextView) i_2.a(view, IdResources.levelup_location_phone);
        phoneView.setText(aLocation.getPhone());

        final TextView hoursView = (TextView) i_2.a(view, IdResources.levelup_location_hours);

        final String hours = aLocation.getHours();
        hoursView.setText(hours);
        // Empty hours hide the hours line.
        hoursView.setVisibility(TextUtils.isEmpty(hours) ? View.GONE : View.VISIBLE);

        final LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());

        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentByTag(SupportMapFragment.class.getName());

        // The map child exists only if onViewCreated added it, so with maps disabled no map
        // callback is made.
        if (null != mapFragment) {
            mapFragment.getMapAsync(new LocationMapCallback(this, latLng));
        }

        final ButtonClickListener buttonClickListener = new ButtonClickListener(this, aLocation);

        // Both buttons share one listener built from this location.
        i_2.a(view, android.R.id.button1).setOnClickListener(buttonClickListener);
        i_2.a(view, android.R.id.button2).setOnClickListener(buttonClickListener);

        // The subclass hook runs after the shared views are filled and before the content is
        // shown.
        bindLocation(aLocation);

        setContentShown(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(final Context aContext) {
        super.onAttach(aContext);

        if (null == getArguments() || !getArguments().containsKey(locationIdKey)) {
            // Fails early, on attach, when no location id was supplied.
            throw new IllegalArgumentException("location_id is required");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        final androidx.loader.app.LoaderManager loaderManager = androidx.loader.app.LoaderManager.getInstance(this);
        loaderManager.initLoader(loaderId, null, new LocationLoaderCallbacks());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater aInflater, final ViewGroup aContainer,
                             final Bundle aSavedInstanceState) {
        return aInflater.inflate(LayoutResources.levelup_fragment_location_details, aContainer, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(
            final View aView,
            final Bundle aSavedInstanceState) {
        setContentShown(false);

        // The map is added only on first creation, because on a restore the child fragment manager
        // brings back the map fragment added earlier.
        if (null == aSavedInstanceState) {
            if (getResources().getBoolean(BoolResources.levelup_is_google_maps_enabled)) {
                final SupportMapFragment mapFragment = new SupportMapFragment();

                final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                final androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) ft;
                backStackRecord.add(IdResources.levelup_location_map, mapFragment, SupportMapFragment.class
                        .getName());
                // commitNow adds the map at once, so showLocation can find it by tag later.
                backStackRecord.commitNow();
            }
        }
    }

    private final class LocationLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        /**
         * {@inheritDoc}
         */
        @Override
        public androidx.loader.content.Loader<Location> onCreateLoader(final int aId, final Bundle aArgs) {
            final Context context = requireContext();

            // Builds the selection "id = ?" with the location id as its only argument; for id 42
            // the arguments are {"42"}.
            final String query = String.format(Locale.US, "%s = ?", "id");
            long mLocationId = getArguments().getLong(locationIdKey);

            final String[] selectionArgs = {Long.toString(mLocationId)};

            return new LocationLoader(context, query, selectionArgs);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onLoaderReset(final androidx.loader.content.Loader aLoader) {
        }

        /**
         * Update the ui based on the loaded location.
         */
        @Override
        public void onLoadFinished(final androidx.loader.content.Loader aLoader, final Object aLocation) {
            final Location location = ((Location) aLocation);

            final Object[] loadInfo = {aLoader.getId(), location};

            // A null result leaves the content hidden.
            if (null != location) {
                showLocation(location);
            }
        }

    }
}

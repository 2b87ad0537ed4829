package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;

import app.provider.ListConverter;
import app.client.sdk.ui.IdResources;
import app.client.sdk.ui.LayoutResources;
import app.client.sdk.ui.listener.ClusterManagerListener;
import app.client.sdk.ui.listener.LocationsMapListener;
import app.client.sdk.ui.listener.MapReadyListener;
import app.client.sdk.ui.listener.RenderLocationsCallback;
import app.loader.NearbyLocationLoader;
import app.location.model.LocationDistance;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The shared machinery to display a {@link MapView} and manage the lifecycle and fragment
 * state for drawing {@link com.meldelia.levelup.core.model.Location}s on it.
 */
public abstract class AbstractLocationsMapFragment extends AbstractContentFragment implements
        LocationsMapListener {

    public static final int sLoaderId = IdGenerator.nextId();
    public static final String sCategoryArgKey;
    public static final String sLatitudeArgKey;
    public static final String sLongitudeArgKey;
    public static final String sCategoryStateKey;
    public static final String sLatitudeStateKey;
    public static final String sLongitudeStateKey;
    public final LocationsLoaderCallbacks mLoaderCallbacks = new LocationsLoaderCallbacks();
    /**
     * Weak keys stop markers the map no longer uses from being kept alive by this lookup.
     */
    public final WeakHashMap<com.google.android.gms.maps.model.Marker, LocationDistance> mMarkerLocations =
            new WeakHashMap<>();
    public final HashMap<Long, com.google.android.gms.maps.model.Marker> mClusterItems = new HashMap<>();
    public final com.google.android.gms.maps.GoogleMap.OnCameraIdleListener mClusterManager = new ClusterManagerListener(this);

    static {
        // Argument keys are scoped to the loader callbacks and state keys to the fragment, so the
        // two sets never collide.
        final Class<?> clazz = LocationsLoaderCallbacks.class;
        sCategoryArgKey = i_2.a(clazz, "mCategory");
        sLatitudeArgKey = i_2.a(clazz, "mLatitude");
        sLongitudeArgKey = i_2.a(clazz, "mLongitude");

        sCategoryStateKey = i_2.c(AbstractLocationsMapFragment.class, "mCategory");
        sLatitudeStateKey = i_2.c(AbstractLocationsMapFragment.class, "mLatitude");
        sLongitudeStateKey = i_2.c(AbstractLocationsMapFragment.class, "mLongitude");
    }

    /**
     * The id of the {@link com.meldelia.levelup.core.model.Category} to filter locations by, or {@code -1} if no
     * filter is to be applied.
     */
    public int category = -1;

    /**
     * The {@link MapView} that is the implementation of this Fragment.
     */
    public MapView mapView;

    /**
     * The latitude to make location requests from.
     */
    public Double latitude;

    /**
     * The longitude to make location requests from.
     */
    public Double longitude;

    /**
     * Whether or not to reload completely before rendering the next list of locations.
     */
    public boolean needsReload;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        com.google.android.gms.maps.MapsInitializer.initialize(requireContext());
        mapView.getMapAsync(new MapReadyListener(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // containsKey is checked because getDouble would give 0.0 for a missing key, and 0.0
            // is a valid coordinate. A missing key keeps the field null.
            if (savedInstanceState.containsKey(sLatitudeStateKey)) {
                this.latitude = savedInstanceState.getDouble(sLatitudeStateKey);
            }

            if (savedInstanceState.containsKey(sLongitudeStateKey)) {
                this.longitude = savedInstanceState.getDouble(sLongitudeStateKey);
            }

            // If the key is missing, -1 is used, which means no category filter.
            this.category = savedInstanceState.getInt(sCategoryStateKey, -1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater aInflater, final ViewGroup aContainer,
            final Bundle aSavedInstanceState) {
        final View view = aInflater.inflate(LayoutResources.levelup_fragment_locations_map, aContainer, false);

        final MapView mapView = (MapView) i_2
                .a(view, IdResources.levelup_locations_map);
        mapView.onCreate(aSavedInstanceState);

        this.mapView = mapView;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mClusterItems.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle aOutState) {
        mapView.onSaveInstanceState(aOutState);

        final Double mLatitude = this.latitude;
        // Unset coordinates are left out, so a restore keeps them null.
        if (null != mLatitude) {
            aOutState.putDouble(sLatitudeStateKey, mLatitude);
        }

        final Double mLongitude = this.longitude;
        if (null != mLongitude) {
            aOutState.putDouble(sLongitudeStateKey, mLongitude);
        }

        aOutState.putInt(sCategoryStateKey, category);
    }

    @Override
    public void onViewCreated(final View aView,
            final Bundle aSavedInstanceState) {
        setContentShown(false);
    }

    /**
     * Restarts the loader.
     */
    public final void restartLoader() {
        final Double lastLatitude = this.latitude;
        final Double lastLongitude = this.longitude;

        // Nothing loads until both coordinates are known.
        if (null == lastLatitude || null == lastLongitude) {
            return;
        }

        // The capacity covers at most latitude, longitude and category.
        final Bundle args = new Bundle(3);
        args.putDouble(sLatitudeArgKey, lastLatitude);
        args.putDouble(sLongitudeArgKey, lastLongitude);

        // The category argument is added only for a real filter; its absence selects all locations
        // in onCreateLoader.
        if (-1 != category) {
            args.putInt(sCategoryArgKey, category);
        }

        final androidx.loader.app.LoaderManager loaderManager = androidx.loader.app.LoaderManager.getInstance(this);
        loaderManager.restartLoader(sLoaderId, args, mLoaderCallbacks);
    }

    /**
     * Sets the latitude and longitude to use to load and render locations.
     * <p>
     * Changing both the latitude and the longitude restarts the loader and re-renders locations.
     *
     * @param aLatitude the latitude to use to calculate the initial distance and render.
     * @param aLongitude the longitude to use to calculate the initial distance and render.
     */
    public final void setCoordinates(final double aLatitude, final double aLongitude) {
        final Double lastLatitude = this.latitude;
        final Double lastLongitude = this.longitude;

        // The loader restarts only when both coordinates differ from the previous ones, or are
        // unset. A change to just one coordinate is ignored.
        if ((null == lastLatitude || aLatitude != lastLatitude)
                && (null == lastLongitude || aLongitude != lastLongitude)) {
            this.latitude = aLatitude;
            this.longitude = aLongitude;

            restartLoader();
        }
    }

    /**
     * Sets the category within which to filter locations loaded by the {@link
     * AbstractLocationsMapFragment} based on their association with the provided category id.
     *
     * @param aCategory id of the associated category.
     */
    @Override
    public final void setCategory(final int aCategory) {
        if (this.category != aCategory) {
            this.category = aCategory;
            // needsReload makes onCreateLoader hide the content, so markers from the old category
            // are not shown as current.
            this.needsReload = true;

            restartLoader();
        }
    }

    /**
     * Returns a {@link LocationDistance} for a given {@link com.google.android.gms.maps.model.Marker}.
     *
     * @param aMarker Marker to retrieve a {@link LocationDistance} for.
     * @return the {@link LocationDistance} for a given {@link com.google.android.gms.maps.model.Marker}, null if none
     */
    public final LocationDistance getMarkerLocation(final com.google.android.gms.maps.model.Marker aMarker) {
        return mMarkerLocations.get(aMarker);
    }

    /**
     * Hands the loaded locations to the {@link MapView} for rendering.
     *
     * @param aLocations the loaded locations.
     */
    private void renderLocations(final List<LocationDistance> aLocations) {
        mapView.getMapAsync(new RenderLocationsCallback(this, aLocations));
    }

    public abstract void setLoading(final boolean aIsLoading);

    public abstract int getLayoutResId();

    /**
     * Creates a {@link com.google.android.gms.maps.model.MarkerOptions} for a given {@link LocationDistance}.
     *
     * @param aLocation Location to use
     * @return A {@link com.google.android.gms.maps.model.MarkerOptions} instance for the given {@link
     * LocationDistance}.
     */
    public abstract com.google.android.gms.maps.model.MarkerOptions createMarkerOptions(
            final LocationDistance aLocation);

    /**
     * Called after a marker is rendered. You can use this to keep a
     * reference to the {@link com.google.android.gms.maps.model.Marker} for later use.
     *
     * @param aMarker Marker that is rendered.
     * @param aLocation Source {@link LocationDistance} for the marker rendered.
     */
    public abstract void onMarkerRendered(final com.google.android.gms.maps.model.Marker aMarker,
            final LocationDistance aLocation);

    /**
     * Called after a marker is updated as a result of new data.
     *
     * @param aMarker Marker that is rendered.
     * @param aLocation Source {@link LocationDistance} for the marker rendered.
     */
    public abstract void onMarkerUpdated(final com.google.android.gms.maps.model.Marker aMarker,
            final LocationDistance aLocation);

    /**
     * Called with the {@link com.google.android.gms.maps.GoogleMap} once it is set up. You can use this to register
     * other listeners or keep a reference to it for later use.
     *
     * @param aClusterManager the {@link com.google.android.gms.maps.GoogleMap} that is set up.
     */
    public abstract void onClusterManagerReady(final com.google.android.gms.maps.GoogleMap aClusterManager);

    /**
     * Called after locations are rendered.
     *
     * @param aLocations the locations that were rendered.
     */
    public void onLocationsRendered(final List<LocationDistance> aLocations) {
        // Default is to do nothing.
    }

    private class LocationsLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        @Override
        public androidx.loader.content.Loader<List<LocationDistance>> onCreateLoader(final int aId,
                final Bundle aArgs) {
            final Context context = requireContext();

            final String query;
            final String[] selectionArgs;

            // needsReload is cleared here so only the first load after a category change hides the
            // content.
            if (needsReload) {
                setContentShown(false);
                needsReload = false;
            }

            if (aArgs.containsKey(sCategoryArgKey)) {
                final int category = aArgs.getInt(sCategoryArgKey);
                final String idClause = ListConverter.buildSelection("categories", null);
                final String[] categoryArgs = ListConverter.buildSelectionArgs(category, null);

                query = idClause;
                selectionArgs = categoryArgs;
            } else {
                query = null;
                selectionArgs = null;
            }

            return new NearbyLocationLoader(context, query, selectionArgs, aArgs
                    .getDouble(sLatitudeArgKey), aArgs.getDouble(sLongitudeArgKey), getLayoutResId());
        }

        @Override
        public void onLoaderReset(final androidx.loader.content.Loader aLoader) {
        }

        @Override
        public void onLoadFinished(final androidx.loader.content.Loader aLoader,
                final Object aMapsMarker) {
            final List<LocationDistance> locations = (List<LocationDistance>) aMapsMarker;

            // Results that arrive while the activity is finishing are not rendered.
            if (requireActivity().isFinishing()) {
                return;
            }

            final Object[] loadInfo = {aLoader.getId(), locations};

            renderLocations(locations);

            setContentShown(true);

            setLoading(false);
        }

    }

}

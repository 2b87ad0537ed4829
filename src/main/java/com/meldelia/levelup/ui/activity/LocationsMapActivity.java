/*
 * Shows locations on a Google map, with a bottom sliding sheet that holds either a list of
 * locations or one location's details. The activity serves as the view for a
 * LocationsDisplayPresenter, which owns the location data, the pending requests, the user and the
 * selection. The presenter calls back into the view methods here to draw markers, move the camera,
 * swap the list and details fragments, toggle loading, dial, open directions or finish with a
 * chosen location. The two nested fragment subclasses send list taps and the call, directions,
 * favorite and order buttons back to that same presenter. onResume subscribes the presenter to
 * location results, and onPause clears its subscriptions, cancels its requests and detaches it
 * from the view.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import network.upload.CacheRetriever;
import network.upload.ApiCacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import app.client.sdk.platform.support.ApiEnvironment;
import app.data.repository.GeoLocationRepositoryFactory;
import app.data.repository.GeoLocationRepository;
import app.levelup.repository.UserRepository;
import app.client.sdk.request.core.BaseRequest;
import app.client.sdk.request.core.LocationUpdatesSource;
import app.client.sdk.request.core.Request;
import app.client.sdk.request.core.locations.nearby.LocationsRequestFactory;
import app.client.sdk.ui.R;
import app.ui.widget.MissingViewException;
import app.location.list.Callback;
import app.location.list.LocationListAdapter;
import app.client.sdk.ui.map.presenter.DistanceCalculator;
import app.client.sdk.ui.map.presenter.LocationUpdateAction;
import app.client.sdk.ui.map.presenter.LocationsDisplayPresenter;
import app.client.sdk.ui.map.presenter.LocationsMode;
import app.client.sdk.ui.map.view.LocationsMapView;
import app.main.core.ui.activity.BaseActivity;
import app.client.sdk.ui.screen.LocationsLoaderCallbacks;
import app.client.sdk.ui.screen.LocationsSearchListener;
import app.sdk.core.ui.fragment.LoaderIds;
import app.client.sdk.ui.util.MapUris;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.fragment.LocationsMapDetailsFragment;
import com.meldelia.levelup.ui.fragment.LocationsMapListFragment;
import com.meldelia.levelup.ui.fragment.LocationsMapPermissionPromptFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;
import com.meldelia.levelup.ui.view.LocationsMapSlidingSheet;
import com.meldelia.levelup.ui.widget.SlidingSheetBehavior;

import d.k.a.a.f.g.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

@Deprecated
public class LocationsMapActivity extends BaseActivity implements LocationsMapView {
    /**
     * Loader id taken from the shared LoaderIds counter, so it does not collide with other loaders
     * that draw ids the same way.
     */
    public static final int LOCATIONS_LOADER_ID = LoaderIds.next();
    /**
     * Fragment tags are the concrete base class names; showLocationList, showLocationDetails and
     * showLoading look fragments up by these tags to decide whether to create or reuse them.
     */
    public static final String DETAILS_FRAGMENT_TAG = LocationsMapDetailsFragment.class.getName();
    public static final String LIST_FRAGMENT_TAG = LocationsMapListFragment.class.getName();
    public static final String ORDER_AHEAD_EXTRA = i_2.b(IxleTraActivity.class, "isIxleTra");
    /**
     * Markers currently drawn on the map, each tagged with its model Location so that clicks and
     * highlighting can map back to the data; showMarkers rebuilds this list from scratch.
     */
    public final List<com.google.android.gms.maps.model.Marker> mMarkers = new ArrayList();
    /**
     * Enlarged marker bitmap, built lazily on first use by getScaledMarkerIcon and then reused for
     * every later highlight.
     */
    public Bitmap mScaledMapMarkerBitmap;
    /**
     * The marker currently drawn with the enlarged icon, or null; highlightMarker and
     * onBackPressed restore it to the normal icon before replacing or clearing it.
     */
    public com.google.android.gms.maps.model.Marker mSelectedMapMarker;
    public LocationsDisplayPresenter mLocationsDisplayPresenter;
    /**
     * Null until the getMapAsync callback in showMap delivers the map; showMarkers does nothing
     * while it is null.
     */
    public com.google.android.gms.maps.GoogleMap mMapboxMap;
    /**
     * Chosen in onCreate from the intent's boolean extra and passed to the presenter by
     * createPresenter.
     */
    public LocationsMode mMode;
    public MenuItem mSearchMenuItem;
    public LocationsMapSlidingSheet mSlidingSheet;
    public FloatingActionButton mLocateFab;

    /**
     * Details fragment whose button and lifecycle hooks forward to the hosting activity's
     * presenter and sliding sheet.
     */
    public static class LocationsMapDetailsFragmentImpl extends LocationsMapDetailsFragment {
        @Override
        public void onCallClicked(com.meldelia.levelup.core.model.Location location) {
            getLocationsActivity().mLocationsDisplayPresenter.callLocation(location);
        }

        @Override
        public void onDirectionsClicked(com.meldelia.levelup.core.model.Location location) {
            // Directions go through the presenter's view field, which is this activity while
            // resumed and null after onPause.
            getLocationsActivity().mLocationsDisplayPresenter.view.showDirections(location);
        }

        @Override
        public void onFavoritesChanged(List<String> list) {
            // Builds a single custom attribute, keyed by the favorites string resource, and sends
            // only that attribute as a User update.
            Map<String, String> map = new HashMap<>();
            map.put(getString(R.string.levelup_user_custom_atrribute_favorites), i_2.a("", list));
            LocationsDisplayPresenter presenter = getLocationsActivity().mLocationsDisplayPresenter;
            User user = new User(map);
            // The update runs on the io scheduler; on success the presenter's user is replaced
            // with the returned one, so later list and details fragments see the new favorites.
            presenter.userRepository.updateUser(user).doOnNext(updatedUser -> presenter.setUser(updatedUser)).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(updatedUser -> { }, error -> { });
        }

        @Override
        public void onIxleTraClicked(com.meldelia.levelup.core.model.Location location) {
            getLocationsActivity().mLocationsDisplayPresenter.ixleTra(location);
        }

        /**
         * Peek is switched back on when the details fragment leaves the foreground, undoing the
         * change made in onResume.
         */
        @Override
        public void onPause() {
            super.onPause();
            SlidingSheetBehavior slidingSheetBehavior = getLocationsActivity().mSlidingSheet.getBehavior();
            if (slidingSheetBehavior != null) {
                slidingSheetBehavior.setPeekEnabled(true);
            }
        }

        @Override
        public void onResume() {
            // While details are showing, the sheet is not allowed to rest in its peek state.
            super.onResume();
            SlidingSheetBehavior slidingSheetBehavior = getLocationsActivity().mSlidingSheet.getBehavior();
            if (slidingSheetBehavior != null) {
                slidingSheetBehavior.setPeekEnabled(false);
            }
        }

        /**
         * The cast throws ClassCastException if this fragment is hosted by any other activity.
         */
        public final LocationsMapActivity getLocationsActivity() {
            return (LocationsMapActivity) getActivity();
        }
    }

    /**
     * List fragment that builds its adapter from the activity's presenter and forwards taps and
     * map range changes to it.
     */
    public static class LocationsMapListFragmentImpl extends LocationsMapListFragment {
        public final LocationsMapActivity getLocationsActivity() {
            return (LocationsMapActivity) getActivity();
        }

        @Override
        public RecyclerView.Adapter<?> createAdapter() {
            // The adapter is wired with the fragment's locations and user position, a distance
            // calculator, and callbacks for row taps, ordering and calling, plus the presenter's
            // current user.
            List<com.meldelia.levelup.core.model.Location> list = this.locations;
            LatLng latLng = this.userLatLng;
            DistanceCalculator distanceCalculator = getLocationsActivity().createDistanceCalculator();
            Callback<com.meldelia.levelup.core.model.Location> locationClickListener = this::onLocationClicked;
            Callback<com.meldelia.levelup.core.model.Location> ixleTraListener = getLocationsActivity().mLocationsDisplayPresenter::ixleTra;
            LocationsDisplayPresenter presenter = getLocationsActivity().mLocationsDisplayPresenter;
            Callback<com.meldelia.levelup.core.model.Location> callListener = presenter::callLocation;
            User user = getLocationsActivity().mLocationsDisplayPresenter.user;
            LocationListAdapter adapter = new LocationListAdapter(list, latLng, distanceCalculator, locationClickListener, ixleTraListener, callListener, user);
            // A value of 0 is View.VISIBLE, so the footer is shown only while the fragment's
            // loading footer is visible.
            adapter.showFooter = this.loadingFooterVisibility == 0;
            if (!adapter.showFooter) {
                adapter.notifyDataSetChanged();
            }
            return adapter;
        }

        /**
         * Scrolls to the top before the presenter selects the location, so the list starts at its
         * first row when it is shown again.
         */
        public void onLocationClicked(com.meldelia.levelup.core.model.Location location) {
            this.recyclerView.scrollToPosition(0);
            getLocationsActivity().mLocationsDisplayPresenter.selectLocation(location);
        }

        @Override
        public void onMapRangeChanged(int i, int i2, int i3) {
            getLocationsActivity().mLocationsDisplayPresenter.onMapRangeChanged(i, i2, i3);
        }
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getMarkerIcon() {
        return i_2.a(R.drawable.levelup_locations_map_marker);
    }

    /**
     * Distance in meters between two coordinates from Location.distanceBetween, which writes the
     * result into results[0]; the -1 start value is returned unchanged if nothing is written.
     */
    public DistanceCalculator createDistanceCalculator() {
        return (startLatitude, startLongitude, endLatitude, endLongitude) -> {
            float[] results = {-1.0f};
            Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
            return results[0];
        };
    }

    public com.google.android.gms.maps.model.BitmapDescriptor getScaledMarkerIcon() {
        // Scales the marker drawable by 1.5 in each dimension, so a 40 by 60 pixel marker becomes
        // 60 by 90; the int casts truncate any fractional pixels.
        if (this.mScaledMapMarkerBitmap == null) {
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.levelup_locations_map_marker);
            this.mScaledMapMarkerBitmap = Bitmap.createScaledBitmap(decodeResource, (int) (((double) decodeResource.getWidth()) * 1.5d), (int) (((double) decodeResource.getHeight()) * 1.5d), false);
        }
        return i_2.a(this.mScaledMapMarkerBitmap);
    }

    public LocationsMapDetailsFragment createDetailsFragment() {
        return new LocationsMapDetailsFragmentImpl();
    }

    public LocationsMapListFragment createListFragment() {
        return new LocationsMapListFragmentImpl();
    }

    /**
     * Assembles the presenter from an API-backed user repository, a locations request factory, a
     * location update source, and a search radius, neighbor count and favorites flag read from
     * resources.
     */
    public LocationsDisplayPresenter createPresenter() {
        ApiEnvironment apiEnvironment = new ApiEnvironment(getApplicationContext());
        long contextId = i_2.a(getApplicationContext());
        UserRepository userRepository = new UserRepository(this, ApiDataSourceFactory.dataSource(this, new ApiCacheRetriever(this, new CacheRetriever())));
        LocationsRequestFactory locationsRequestFactory = new LocationsRequestFactory(apiEnvironment, contextId);
        int searchRadius = getResources().getInteger(R.integer.levelup_map_locations_nearby_location_search_radius);
        int neighborCount = getResources().getInteger(R.integer.levelup_map_locations_neighbor_count);
        LocationUpdatesSource locationUpdatesSource = new LocationUpdatesSource(new GeoLocationRepositoryFactory(this).create());
        // mMode must already be set, as onCreate does, because its current value is passed here.
        return new LocationsDisplayPresenter(locationsRequestFactory, createDistanceCalculator(), locationUpdatesSource, this.mMode, searchRadius, neighborCount,
                getResources().getBoolean(R.bool.levelup_enable_favorite_locations), userRepository);
    }

    /**
     * True only when both coarse and fine location permissions are granted.
     */
    public boolean hasLocationPermission() {
        return i_2.c(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") && i_2.c(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
    }

    public void requestLocationPermission() {
        // The permission request is delegated to a SystemPermissionFragment that carries the
        // repository's required permissions and a rationale text.
        SystemPermissionFragment fragment = new SystemPermissionFragment();
        fragment.putArguments(new Bundle(), GeoLocationRepository.REQUIRED_PERMISSIONS.toArray(new String[0]),
                getText(R.string.levelup_system_permission_rationale_geo_location));
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String tag = SystemPermissionFragment.class.getName();
        androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) transaction;
        // Adds the permission fragment without a container view
        backStackRecord.add(0, fragment, tag);
        backStackRecord.commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each required view is looked up and a MissingViewException is thrown if it is absent, so
        // a layout lacking the title, sheet, fab, logo or footer fails at startup rather than
        // later.
        super.onCreate(bundle);
        setContentView(R.layout.levelup_activity_locations_map);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setCustomView(R.layout.actionbar_locations_map);
        int titleId = R.id.locations_map_title;
        View titleView = findViewById(titleId);
        if (titleView == null) {
            throw new MissingViewException(this, titleId);
        }
        TextView textView = (TextView) titleView;
        this.mMode = getIntent().getBooleanExtra(ORDER_AHEAD_EXTRA, false) ? LocationsMode.ORDER_AHEAD : LocationsMode.HOME;
        int bottomSheetId = R.id.levelup_locations_map_bottom_sheet;
        View bottomSheetView = findViewById(bottomSheetId);
        if (bottomSheetView == null) {
            throw new MissingViewException(this, bottomSheetId);
        }
        this.mSlidingSheet = (LocationsMapSlidingSheet) bottomSheetView;
        int fabId = R.id.levelup_locations_map_fab;
        View fabView = findViewById(fabId);
        if (fabView == null) {
            throw new MissingViewException(this, fabId);
        }
        this.mLocateFab = (FloatingActionButton) fabView;
        int mapLogoId = R.id.levelup_map_logo;
        if (findViewById(mapLogoId) == null) {
            throw new MissingViewException(this, mapLogoId);
        }
        int showListFooterId = R.id.levelup_locations_map_show_list_footer;
        View showListFooterView = findViewById(showListFooterId);
        if (showListFooterView == null) {
            throw new MissingViewException(this, showListFooterId);
        }
        // Tapping the show-list footer settles the sliding sheet, if it has a behavior.
        showListFooterView.setOnClickListener(v -> {
            SlidingSheetBehavior behavior = this.mSlidingSheet.getBehavior();
            if (behavior != null) {
                behavior.settleSheet(this.mSlidingSheet);
            }
        });
        textView.setText(R.string.levelup_title_locations_map);
        // The title opens the search view; this relies on mSearchMenuItem, which is set in
        // onCreateOptionsMenu.
        textView.setOnClickListener(v -> this.mSearchMenuItem.expandActionView());
        // The locate button searches around the presenter's last known location when permission is
        // granted, does nothing if no location is known yet, and asks for permission otherwise.
        this.mLocateFab.setOnClickListener(v -> {
            if (hasLocationPermission()) {
                LocationsDisplayPresenter presenter = this.mLocationsDisplayPresenter;
                Location lastLocation = presenter.lastLocation;
                if (lastLocation != null) {
                    presenter.searchAround(lastLocation.getLatitude(), presenter.lastLocation.getLongitude());
                }
            } else {
                requestLocationPermission();
            }
        });
        // The loader is started on every creation, including recreation, while the permission
        // request and settings prompt below run only on a fresh start with no saved state.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(LOCATIONS_LOADER_ID, null, new LocationsLoaderCallbacks(this, this));
        if (bundle == null) {
            requestLocationPermission();
            // With the device's location services off, a prompt offers their settings.
            if (!androidx.core.location.LocationManagerCompat.isLocationEnabled(
                    (android.location.LocationManager) getSystemService(LOCATION_SERVICE))) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new LocationsMapPermissionPromptFragment()).commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.levelup_locations_map_activity, menu);
        // Kept in a field so the title click and hideSearchKeyboard can reach the search view;
        // query text goes to a LocationsSearchListener.
        this.mSearchMenuItem = menu.findItem(R.id.action_search);
        ((SearchView) this.mSearchMenuItem.getActionView()).setOnQueryTextListener(new LocationsSearchListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Tears down everything the presenter has running: subscriptions, the location update
        // stream, and the locations, distance, search and neighbors requests.
        LocationsDisplayPresenter presenter = this.mLocationsDisplayPresenter;
        presenter.subscriptions.clear();
        Subscription subscription = presenter.locationSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        Request<LocationList> locationsRequest = presenter.locationsRequest;
        if (locationsRequest != null) {
            ((BaseRequest) locationsRequest).cancel();
        }
        Request<Float> distanceRequest = presenter.distanceRequest;
        if (distanceRequest != null) {
            ((BaseRequest) distanceRequest).cancel();
        }
        Request<LocationList> searchRequest = presenter.searchRequest;
        if (searchRequest != null) {
            ((BaseRequest) searchRequest).cancel();
        }
        Request<LocationList> neighborsRequest = presenter.neighborsRequest;
        if (neighborsRequest != null) {
            ((BaseRequest) neighborsRequest).cancel();
        }
        // The presenter's view is cleared so results arriving after pause are not delivered to a
        // paused activity.
        presenter.view = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resubscribes each time the activity resumes, since onPause cleared the presenter's
        // subscriptions; results are observed on the main thread and passed to onLocationsLoaded
        // with this activity.
        super.onResume();
        LocationsDisplayPresenter presenter = this.mLocationsDisplayPresenter;
        presenter.subscriptions.add(presenter.observeLocations().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            presenter.onLocationsLoaded(this, result);
        }));
    }

    @Override
    public void showLoading() {
        // A missing list fragment is skipped, so loading calls before the first list is shown do
        // nothing.
        LocationsMapListFragment locationsMapListFragment = (LocationsMapListFragment) getSupportFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
        if (locationsMapListFragment != null) {
            locationsMapListFragment.setLoading(true);
        }
    }

    @Override
    public void hideLoading() {
        LocationsMapListFragment locationsMapListFragment = (LocationsMapListFragment) getSupportFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
        if (locationsMapListFragment != null) {
            locationsMapListFragment.setLoading(false);
        }
    }

    @Override
    public void showDirections(com.meldelia.levelup.core.model.Location location) {
        Intent intent = new Intent("android.intent.action.VIEW", MapUris.directions(location.getLatitude(), location.getLongitude()));
        // Starts the intent only when some app can handle it, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void dialLocation(com.meldelia.levelup.core.model.Location location) {
        Intent intent = new Intent("android.intent.action.DIAL");
        // Separators are stripped before the number is put into the tel: URI, so a phone of
        // 555-0100 becomes tel:5550100.
        intent.setData(Uri.parse(new StringBuilder().append("tel:").append(PhoneNumberUtils.stripSeparators(location.getPhone())).toString()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        LatLng latLng = new LatLng(latitude, longitude);
        this.mMapboxMap.moveCamera(i_2.a(latLng, zoom));
    }

    @Override
    public void showLocationList(List<com.meldelia.levelup.core.model.Location> list, Location location, boolean refresh) {
        boolean detailsShown;
        LocationsMapListFragment locationsMapListFragment = (LocationsMapListFragment) getSupportFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
        LatLng latLng = null;
        if (getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG) != null) {
            detailsShown = true;
        } else {
            detailsShown = false;
        }
        if (detailsShown) {
            getSupportFragmentManager().popBackStack();
        }
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (locationsMapListFragment == null) {
            LocationsMapListFragment listFragment = createListFragment();
            // The user position is passed only when a location is known; otherwise latLng stays
            // null.
            listFragment.putArguments(new Bundle(), new LocationList(list, null), latLng);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.levelup_locations_map_bottom_sheet, listFragment, LIST_FRAGMENT_TAG);
            transaction.commit();
            return;
        }
        locationsMapListFragment.updateLocations(new LocationList(list, null), refresh);
    }

    @Override
    public void showLocationsRequestFailed() {
        Toast.makeText(getApplicationContext(), R.string.levelup_locations_map_locations_request_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSearchFailed() {
        Toast.makeText(getApplicationContext(), R.string.levelup_locations_map_search_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideSearchKeyboard() {
        i_2.b(this.mSearchMenuItem.getActionView());
    }

    @Override
    public void showMap() {
        ((MapFragment) getFragmentManager().findFragmentById(R.id.levelup_locations_map)).getMapAsync(map -> {
            this.mMapboxMap = map;
            map.getUiSettings().setMyLocationButtonEnabled(getResources().getBoolean(R.bool.levelup_is_user_shown_on_locations_map));
            map.setOnMarkerClickListener(marker -> {
                com.meldelia.levelup.core.model.Location location = (com.meldelia.levelup.core.model.Location) marker.getTag();
                this.mLocationsDisplayPresenter.onMarkerClicked(location);
                // Returning false keeps the map's default marker click handling (centering and
                // info window) in addition to the presenter's handling.
                return false;
            });
            LocationsDisplayPresenter presenter = this.mLocationsDisplayPresenter;
            // When the presenter already holds locations, as after recreation with the map already
            // loaded, it redraws markers and reselects the previous location; otherwise it starts
            // listening for device location updates to begin the first search.
            if (presenter.locations.size() > 0) {
                presenter.redrawMarkers();
                com.meldelia.levelup.core.model.Location selectedLocation = presenter.selectedLocation;
                if (selectedLocation != null) {
                    presenter.selectLocation(selectedLocation);
                }
            } else {
                presenter.locationSubscription = presenter.locationSource.observe().subscribe(new LocationUpdateAction(presenter));
            }
        });
    }

    @Override
    public void finishWithLocation(com.meldelia.levelup.core.model.Location location) {
        Intent intent = new Intent();
        intent.putExtra(MapActivity.Companion.getLocationExtra(), location);
        // Result code 1 is Activity.RESULT_FIRST_USER, and the caller reads the chosen location
        // from the MapActivity location extra.
        setResult(1, intent);
        finish();
    }

    @Override
    public void startIxleTra(com.meldelia.levelup.core.model.Location location) {
        Intent intent = i_2.a(this, getString(R.string.levelup_activity_order_ahead));
        // The order activity receives the location both as its id and as a pickup location extra.
        intent.putExtra("com.meldelia.levelup.menulanding.extra.LOCATION_ID", location.getId());
        IxleTraActivity.putPickupLocationExtra(intent, location);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Leaving the details view, the enlarged marker returns to the normal icon and the
        // presenter's selection is cleared before the back stack pops.
        com.google.android.gms.maps.model.Marker selectedMarker = this.mSelectedMapMarker;
        if (!(selectedMarker == null || selectedMarker.getTag() == null)) {
            this.mSelectedMapMarker.setIcon(getMarkerIcon());
            this.mSelectedMapMarker = null;
        }
        this.mLocationsDisplayPresenter.selectedLocation = null;
        super.onBackPressed();
    }

    @Override
    public void showLocationDetails(com.meldelia.levelup.core.model.Location location, float distance) {
        // An existing details fragment is popped first, so the back stack holds at most one
        // details entry and one back press returns to the list.
        if (getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG) != null) {
            getSupportFragmentManager().popBackStack();
        }
        LocationsMapDetailsFragment detailsFragment = createDetailsFragment();
        detailsFragment.putArguments(new Bundle(), location, this.mLocationsDisplayPresenter.user, distance);
        androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) getSupportFragmentManager().beginTransaction();
        // Fragment open transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack((String) null);
        transaction.replace(R.id.levelup_locations_map_bottom_sheet, detailsFragment, DETAILS_FRAGMENT_TAG);
        transaction.commit();
        // The sheet is settled after the swap so the new details are brought into view.
        SlidingSheetBehavior behavior = this.mSlidingSheet.getBehavior();
        if (behavior != null) {
            behavior.settleSheet(this.mSlidingSheet);
        }
    }

    @Override
    public void highlightMarker(com.meldelia.levelup.core.model.Location location) {
        com.google.android.gms.maps.model.Marker foundMarker = findMarker(location);
        if (foundMarker != null) {
            com.google.android.gms.maps.model.Marker selectedMarker = this.mSelectedMapMarker;
            if (!(selectedMarker == null || selectedMarker.getTag() == null)) {
                this.mSelectedMapMarker.setIcon(getMarkerIcon());
            }
            foundMarker.setIcon(getScaledMarkerIcon());
            this.mSelectedMapMarker = foundMarker;
        }
    }

    /**
     * Scans every marker and keeps the last one whose tag equals the location, or returns null
     * when none does.
     */
    public com.google.android.gms.maps.model.Marker findMarker(com.meldelia.levelup.core.model.Location location) {
        com.google.android.gms.maps.model.Marker foundMarker = null;
        for (com.google.android.gms.maps.model.Marker marker : this.mMarkers) {
            if (location.equals(marker.getTag())) {
                foundMarker = marker;
            }
        }
        return foundMarker;
    }

    @Override
    public void showMarkers(List<com.meldelia.levelup.core.model.Location> list) {
        // Every old marker is removed from the map before new ones are added, so calling this
        // again with a new list leaves no stale markers behind.
        if (this.mMapboxMap != null) {
            for (com.google.android.gms.maps.model.Marker marker : this.mMarkers) {
                marker.remove();
            }
            this.mMarkers.clear();
            for (com.meldelia.levelup.core.model.Location location : list) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                com.google.android.gms.maps.GoogleMap map = this.mMapboxMap;
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(getMarkerIcon());
                com.google.android.gms.maps.model.Marker marker = map.addMarker(markerOptions);
                // The location tag is what the marker click listener and findMarker read back.
                marker.setTag(location);
                this.mMarkers.add(marker);
            }
        }
    }
}

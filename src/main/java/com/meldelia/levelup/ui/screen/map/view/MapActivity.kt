/*
 * Shows locations on a Google map, in a scrolling list and in a details panel, inside an activity
 * driven by a MapViewModel. User actions (list taps, the location button, search, back, returning
 * from settings) become MapEvent values passed to sendEvent, and the streams subscribed in
 * observeViewModel render the results: list contents, camera moves, markers, details, errors,
 * toasts and the activity's finish. The list and details panel sit in a ViewSwitcher inside a
 * sliding bottom sheet that is re-settled after each content change. onCreate builds the action
 * bar and asks for location permissions, onStart builds a fresh adapter and wires the map and
 * buttons, and onStop disposes that adapter.
 */
package com.meldelia.levelup.ui.screen.map.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.activity.IxleTraActivity
import com.meldelia.levelup.ui.view.LocationsMapSlidingSheet
import com.meldelia.levelup.ui.view.OpenHoursView
import com.meldelia.levelup.ui.widget.SlidingSheetBehavior

import app.data.repository.GeoLocationRepository
import app.rx2.RxSchedulers
import app.levelup.sdk.ui.R
import app.levelup.sdk.ui.layout.LayoutUtil
import app.ui.widget.MissingViewException
import app.location.geo.distance.DistanceCalculator
import app.levelup.sdk.ui.model.launch.LaunchSource
import app.map.locations.CameraState
import app.map.list.ListItems
import app.map.locations.MapEvent
import app.levelup.sdk.ui.screen.map.MapListState
import app.map.locations.MapMarker as MapLocationItem
import app.map.locations.MapResources
import app.map.locations.MapResourcesImpl
import app.map.locations.MapViewModel
import app.map.locations.ViewSwitcherState
import app.map.location.MapDependencies
import app.levelup.sdk.ui.screen.map.view.LocationDetailsListener
import app.levelup.sdk.ui.screen.map.view.LocationDetailsViewHolder
import app.levelup.sdk.ui.screen.map.view.MapErrorClickListener
import app.levelup.sdk.ui.screen.map.view.MapEventCallback
import app.levelup.sdk.ui.screen.map.view.MapItemDecoration
import app.levelup.sdk.ui.screen.map.view.MapListCallback
import app.levelup.sdk.ui.screen.map.view.MapQueryListener
import app.levelup.sdk.ui.screen.map.view.MapReadyCallback
import app.levelup.sdk.ui.screen.map.view.MapScrollListener
import app.levelup.sdk.ui.screen.map.view.MapSettingsClickListener
import app.levelup.sdk.ui.screen.map.view.MapTitleClickListener
import app.levelup.sdk.ui.screen.map.view.dismissListener
import app.levelup.sdk.ui.screen.mvi.MapBaseActivity
import app.levelup.sdk.ui.screen.mvi.MapViewModelProviderFactory
import app.levelup.sdk.ui.screen.mvi.list.ListAdapterBase
import app.levelup.sdk.ui.util.AppConfig
import app.util.GeoUris
import app.util.IdGenerator
import app.levelup.sdk.ui.util.IntentUtil
import app.levelup.sdk.ui.util.Key
import app.levelup.sdk.ui.util.KeyboardUtil
import app.util.MapContextFactory
import app.levelup.sdk.ui.util.PermissionUtil

/**
 * LevelUp map location picker activity.
 */
open class MapActivity : MapBaseActivity<MapEvent, MapViewModel>() {

    /** Icon (for the map) that we scale for selected locations. Loaded lazily. */
    val scaledMarkerIcon: Bitmap by lazy { createScaledMarkerIcon(this) }

    /** Recycler view adapter, set up in [setupAdapter]. */
    lateinit var adapter: ListAdapterBase<ListItems, MapEvent>
    /**
     * Assigned in onCreateOptionsMenu; collapseSearchView checks isInitialized so camera updates
     * arriving before the menu exists do nothing instead of throwing.
     */
    lateinit var searchItem: MenuItem
    /**
     * No method here assigns this, so moveCamera, addMarkers and searchThisArea throw
     * UninitializedPropertyAccessException if they run before something else sets it.
     */
    lateinit var googleMap: GoogleMap

    /**
     * The provider calls the factory, and so buildViewModel, only when no MapViewModel is already
     * held for this activity, so a retained instance keeps its state across recreation.
     */
    override fun createViewModel(): MapViewModel {
        return ViewModelProviders.of(this, MapViewModelProviderFactory { buildViewModel() })
                .get(MapViewModel::class.java)
    }

    override fun observeViewModel() {
        // Every subscription goes into subscriptions, and each stream is routed to exactly one
        // view method below.
        subscriptions.add(viewModel.listUpdates.subscribe { update -> updateList(update) })
        subscriptions.add(viewModel.cameraUpdates.subscribe { cameraState ->
            collapseSearchView()
            moveCamera(cameraState)
        })
        subscriptions.add(viewModel.locationDetails.subscribe { details -> showLocationDetails(details) })
        subscriptions.add(viewModel.markers.subscribe { markers -> addMarkers(markers) })
        subscriptions.add(viewModel.finishRequests.subscribe { location -> finishWithLocation(location) })
        subscriptions.add(viewModel.errors.subscribe { messageRes -> showErrorDialog(messageRes) })
        subscriptions.add(viewModel.toasts.subscribe { resId -> showToast(resId) })
        subscriptions.add(viewModel.scrollPositions.subscribe { position -> scrollToPosition(position) })
        subscriptions.add(viewModel.detailsClosed.subscribe { closeDetails() })
        subscriptions.add(viewModel.bottomSheetSyncs.subscribe { syncBottomSheet() })
        subscriptions.add(viewModel.searchAreaVisibility.subscribe { visible -> setSearchAreaVisible(visible) })
    }

    /**
     * Re-settles the sheet after its content changes height, such as when details open or close;
     * the cast fails with ClassCastException if the layout gives the sheet a behavior other than
     * SlidingSheetBehavior.
     */
    fun syncBottomSheet() {
        val sheet = findViewById<LocationsMapSlidingSheet>(R.id.levelup_map_bottom_sheet)
        val behavior = (sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as SlidingSheetBehavior
        behavior.settleSheet(findViewById<LocationsMapSlidingSheet>(R.id.levelup_map_bottom_sheet))
    }

    /**
     * Open so subclasses can change the icon used for unselected markers in addMarkers.
     */
    open fun getDefaultMarkerDescriptor(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(R.drawable.levelup_locations_map_marker)

    /**
     * Used for selected markers; the first call builds the lazy scaledMarkerIcon.
     */
    open fun getScaledMarkerDescriptor(): BitmapDescriptor =
            BitmapDescriptorFactory.fromBitmap(scaledMarkerIcon)

    companion object {

        // Both codes are taken once when the companion initializes, and onActivityResult and
        // onRequestPermissionsResult match incoming results against them.
        val settingsRequestCode = IdGenerator.nextId()
        val permissionsRequestCode = IdGenerator.nextId()

        val launchSourceExtra = Key.extra(this::class.java, "launchSource")
        // Key under which the chosen Location goes into the result intent for the calling
        // activity.
        val locationExtra = Key.extra(MapActivity::class.java, "location")

        /**
         * A convenience method for adding a [launchSource] to an [intent] and returning it.
         *
         * @param intent Intent to add the launch source
         * @param launchSource Launch source to add to the intent
         * @return An intent with the launchSource added
         */
        fun putLaunchSource(intent: Intent, launchSource: LaunchSource): Intent {
            // Intent.putExtra returns the same intent, so the caller's intent is changed and also
            // returned for chaining.
            return intent.putExtra(launchSourceExtra, launchSource)
        }
    }

    /**
     * Bundles the app id, this activity, the launch source and sharedDependencies into
     * MapDependencies, and pairs a DistanceCalculator with activity-backed resources for the view
     * model.
     */
    fun buildViewModel(): MapViewModel {

        val appId = AppConfig.getAppId(this)

        // Falls back to HOME when extras are missing, the key is absent or the value is not a
        // LaunchSource; for example, a plain start intent with no extras yields HOME.
        val launchSource = intent.extras?.getSerializable(launchSourceExtra) as? LaunchSource
                ?: LaunchSource.HOME
        val dependencies = MapDependencies(
                appId,
                this,
                launchSource,
                sharedDependencies
        )

        return MapViewModel(dependencies, launchSource,
                MapResources(DistanceCalculator.getInstance(), MapResourcesImpl(this)), sharedDependencies)
    }

    /**
     * Looked up on every access rather than cached, so it reflects whatever view the current
     * layout holds.
     */
    val listView: RecyclerView
        get() = findViewById(R.id.levelup_map_list)

    open fun createItemDecoration(): RecyclerView.ItemDecoration {
        // A new LinearLayoutManager defaults to vertical, so this passes the vertical orientation
        // to match the list's layout manager.
        return MapItemDecoration(this, this, LinearLayoutManager(this).orientation)
    }

    val searchAreaButton: Button get() = findViewById(R.id.levelup_locations_map_search_area)

    val viewSwitcher: ViewSwitcher get() = findViewById(R.id.levelup_map_view_switcher)

    open fun setupAdapter() {
        val schedulers = RxSchedulers.getSchedulers()
        // A new adapter is built on each onStart because onStop disposes the previous one; item
        // taps go to onItemSelected.
        adapter = ListAdapterBase(MapListCallback { item -> onItemSelected(item) }, schedulers)

        listView.layoutManager = LinearLayoutManager(this)
        // The view outlives onStop, so the decoration and scroll listener are added only once.
        if (listView.itemDecorationCount == 0) {
            listView.addItemDecoration(createItemDecoration())
            listView.addOnScrollListener(MapScrollListener(this))
        }
        listView.adapter = adapter
    }

    fun hasLocationPermissions(): Boolean {
        // Both coarse and fine location must be granted; either one alone returns false.
        return (PermissionUtil.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                PermissionUtil.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    fun requestLocationPermissions() {
        // The answer comes back in onRequestPermissionsResult under permissionsRequestCode.
        val permissions = GeoLocationRepository.REQUIRED_PERMISSIONS.toTypedArray()
        ActivityCompat.requestPermissions(
                this,
                permissions,
                permissionsRequestCode
        )
    }

    /**
     * Opens the system details screen for this package so the user can grant permissions that can
     * no longer be requested in a dialog.
     */
    fun openAppSettings() {
        val i = Intent()
        val uri = Uri.fromParts("package", packageName, null)
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        i.setData(uri)
        startActivityForResult(i, settingsRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from settings sends PermissionsGranted without reading resultCode or
        // rechecking the permissions.
        if (requestCode == settingsRequestCode) {
            sendEvent(MapEvent.PermissionsGranted)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is not called, so back never finishes the activity directly; the event goes to
     * sendEvent, and finishing happens when finishRequests emits to finishWithLocation.
     */
    override fun onBackPressed() {
        sendEvent(MapEvent.BackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.levelup_activity_map)

        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_locations_map)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
        }

        // Throws MissingViewException when the custom action bar layout lacks the title view, for
        // example when supportActionBar is null and the custom view was never set.
        val titleView = findViewById<View>(R.id.locations_map_title)
                ?: throw MissingViewException(this, R.id.locations_map_title)
        val mapActionBarTitle = titleView as TextView
        mapActionBarTitle.setText(R.string.levelup_title_locations_map)
        mapActionBarTitle.setOnClickListener(MapTitleClickListener(this))

        // Asked on every create while permissions are missing, including after recreation.
        if (!hasLocationPermissions()) {
            requestLocationPermissions()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.levelup_locations_map_activity, menu)
        searchItem = menu.findItem(R.id.action_search)
        // The cast requires the menu item's action view to be the AppCompat SearchView.
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(MapQueryListener(this))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles only this activity's request code, and only on API 23 or later, where
     * shouldShowRequestPermissionRationale exists; other results go to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        if (requestCode == permissionsRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Pairs each permission with whether the system would still show a rationale, meaning
            // it can be asked again.
            val buttonStates = permissions.map {
                it to shouldShowRequestPermissionRationale(it)
            }
            // Keeps permissions whose result at the same index is GRANTED; for example, results of
            // GRANTED and DENIED for two permissions leave one.
            val permissionResults = permissions.filterIndexed { index, _ ->
                grantResults[index] == PackageManager.PERMISSION_GRANTED
            }

            // An empty array means the request was interrupted and no decision was made, so
            // nothing is shown.
            if (permissions.isEmpty()) {
                return
            }

            if (permissionResults.size == permissions.size) {
                sendEvent(MapEvent.PermissionsGranted)
                return
            }

            // When any permission can still be asked with a rationale the user simply declined, so
            // no settings prompt appears; only denials that can no longer be asked reach the
            // snackbar.
            if (buttonStates.any { it.second }) {
                return
            }

            val appName = getString(R.string.app_name)
            val message = getString(R.string.levelup_geo_location_permission_settings_message,
                    appName)

            // LENGTH_INDEFINITE keeps the prompt until it is dismissed or its settings action
            // runs.
            val snackbar = Snackbar.make(listView, message, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(R.string.levelup_geo_location_permission_settings_action, MapSettingsClickListener(this))
            snackbar.show()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Views are wired before super.onStart, so the adapter already exists when the base class's
     * start work runs.
     */
    override fun onStart() {

        setupAdapter()

        // Uses the framework fragment manager; the cast fails if the layout's map fragment is not
        // a framework MapFragment.
        val fragment = fragmentManager
                .findFragmentById(R.id.levelup_locations_map) as MapFragment

        fragment.getMapAsync(MapReadyCallback(this))

        findViewById<TextView>(R.id.levelup_map_footer).setOnClickListener {
            closeDetails()
        }

        // With permissions already held, the location button goes straight to PermissionsGranted;
        // otherwise it asks again.
        findViewById<View>(R.id.levelup_locations_map_fab).setOnClickListener {
            if (hasLocationPermissions()) {
                sendEvent(MapEvent.PermissionsGranted)
            } else {
                requestLocationPermissions()
            }
        }

        searchAreaButton.setOnClickListener {
            searchThisArea()
        }

        super.onStart()
    }

    /**
     * Disposing here pairs with the new adapter created in the next onStart.
     */
    override fun onStop() {
        adapter.dispose()
        super.onStop()
    }

    fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun scrollToPosition(position: Int) {
        val linearLayoutManager = listView.layoutManager as LinearLayoutManager
        // An offset of 0 puts the item at the top edge of the list, not just somewhere on screen.
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    fun collapseSearchView() {
        if (::searchItem.isInitialized) {
            // Only hides the keyboard; the search item's expanded state is not changed.
            KeyboardUtil.hideKeyboard(searchItem.actionView)
        }
    }

    /**
     * Sends the camera's center as the area to search for locations.
     */
    fun searchThisArea() {
        val target = googleMap.cameraPosition.target
        // The provider string is only a label; just latitude and longitude are copied from the
        // camera's center.
        val location = android.location.Location("gps")
        location.latitude = target.latitude
        location.longitude = target.longitude
        sendEvent(MapEvent.SearchArea(location))
    }

    /**
     * Returns from the location details to the list, scrolled to the top.
     */
    fun closeDetails() {
        // The check stops showPrevious from running when the list is already the current child,
        // which would flip to the details panel instead.
        if (viewSwitcher.currentView.findViewById<View>(R.id.levelup_map_details_container) != null) {
            viewSwitcher.showPrevious()
        }
        scrollToPosition(0)
        syncBottomSheet()
    }

    open fun onLocationSelected(location: Location) {

        // When launched from order ahead, the location is returned to the caller.
        val launchSource = intent
                .extras?.let { i ->
                    val serializable = i.getSerializable(
                            launchSourceExtra)
                    // A missing or mistyped extra leaves launchSource null, which takes the else
                    // branch.
                    if (serializable is LaunchSource) {
                        serializable
                    } else {
                        null
                    }
                }

        if (launchSource === LaunchSource.ORDER_AHEAD) {
            val result = Intent()
            result.putExtra(locationExtra, location)
            // RESULT_FIRST_USER rather than RESULT_OK, so the caller must check for that code to
            // read locationExtra.
            setResult(Activity.RESULT_FIRST_USER, result)
            finish()
        } else {
            // Any other launch source opens the activity named by the string resource, carrying
            // the location as its pickup location.
            val intent = IntentUtil.getActivityStartIntent(this,
                    getString(R.string.levelup_activity_order_ahead))
            IxleTraActivity.putPickupLocationExtra(intent, location)
            startActivity(intent)
        }
    }

    /**
     * Adds one marker per entry without clearing earlier markers; selected entries get the scaled
     * icon.
     */
    fun addMarkers(markers: List<MapLocationItem>) {
        markers.forEach { vmMarker ->
            val loc = vmMarker.item.location
            val position = LatLng(loc.latitude, loc.longitude)

            val marker = googleMap.addMarker(
                    MarkerOptions().position(position)
                            .icon(if (vmMarker.isSelected) getScaledMarkerDescriptor() else getDefaultMarkerDescriptor()))
            // The tag links the map marker back to its list item, and the view-model marker keeps
            // the Marker for later changes.
            marker.tag = vmMarker.item
            vmMarker.marker = marker
        }
    }

    /**
     * With a null location no result is set, so the caller gets the default canceled result.
     */
    fun finishWithLocation(location: Location?) {
        location?.let {
            val result = Intent()
            result.putExtra(locationExtra, location)
            setResult(Activity.RESULT_FIRST_USER, result)
        }
        finish()
    }

    fun onItemSelected(item: ListItems.Item): Boolean {
        sendEvent(MapEvent.ItemSelected(item))
        // Returning true marks the tap as handled.
        return true
    }

    /**
     * The OK button and the dismiss action each get their own listener, so closing the dialog
     * either way reaches this activity.
     */
    fun showErrorDialog(messageRes: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(messageRes))
        builder.setPositiveButton(R.string.levelup_generic_ok, MapErrorClickListener(this))
        builder.setOnDismissListener(dismissListener(this))
        builder.show()
    }

    open fun openDirections(lat: Double, lng: Double) {
        val context = applicationContext
        // The travel mode comes from MapContextFactory using the application context.
        val uri = GeoUris.getMapDirectionsUri(lat, lng, MapContextFactory.getDirectionMode(context))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Skipped when no app can handle the intent, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    open fun dialPhone(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // stripSeparators removes formatting, so "(555) 123-4567" becomes "tel:5551234567";
        // ACTION_DIAL only opens the dialer and places no call.
        intent.data = Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(phoneNumber))
        startActivity(intent)
    }

    fun moveCamera(cameraState: CameraState) {
        val bounds = cameraState.cameraBounds
        // Bounds take priority and fit the map with 0 padding; without them the camera centers on
        // the point at the given zoom.
        val update = if (bounds != null) {
            CameraUpdateFactory.newLatLngBounds(bounds, 0)
        } else {
            CameraUpdateFactory.newLatLngZoom(LatLng(cameraState.latitude, cameraState.longitude),
                    cameraState.zoomLevel)
        }

        googleMap.animateCamera(update)
    }

    fun setSearchAreaVisible(visible: Boolean) {
        if (visible) {
            // Only alpha is animated over 1000 ms; the button's visibility is never changed here.
            searchAreaButton.animate().alpha(1f).setDuration(1000).start()
        } else {
            searchAreaButton.animate().alpha(0f).setDuration(1000).start()
        }
    }

    fun updateList(update: MapListState) {
        // The callback is built from this update, so it carries the state for the list being
        // submitted.
        adapter.submit(update.items, MapEventCallback(this, update))
    }

    /**
     * Flips the switcher to the details child if needed, binds the location into a new holder,
     * then re-settles the sheet.
     */
    fun showLocationDetails(details: ViewSwitcherState.Show) {
        var currentView = viewSwitcher.currentView
        if (currentView.findViewById<View>(R.id.levelup_map_details_container) == null) {
            viewSwitcher.showNext()
            currentView = viewSwitcher.currentView
        }
        // getRequiredView is used for views the panel cannot do without, while the phone view and
        // buttons use findViewById and may be null, hence the ?. calls below.
        val detailsContainer = LayoutUtil.getRequiredView(currentView, R.id.levelup_map_details_container)
        val holder = LocationDetailsViewHolder(detailsContainer, LocationDetailsListener(this))
        val location = details.location

        holder.name = LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_name) as TextView
        holder.address1 = LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_address1) as TextView
        holder.address2 = LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_address2) as TextView
        holder.address3 = LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_address3) as TextView
        holder.distance = LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_distance) as TextView
        holder.phoneView = holder.view.findViewById(R.id.levelup_map_item_location_phone)
        holder.openHoursView =
                LayoutUtil.getRequiredView(holder.view, R.id.levelup_map_item_location_open_hours) as OpenHoursView
        holder.menuButton = holder.view.findViewById(R.id.levelup_map_item_location_menu_button)
        holder.directionsButton = holder.view.findViewById(R.id.levelup_map_item_location_directions_button)
        holder.callButton = holder.view.findViewById(R.id.levelup_map_item_location_call_button)
        holder.favoriteButton = holder.view.findViewById(R.id.levelup_map_item_location_favorite_button)

        // Without a name, the street address takes the name's place.
        if (location.name.isNullOrEmpty()) {
            holder.name.text = location.streetAddress
            holder.address1.visibility = View.GONE
        } else {
            holder.name.text = location.name
            holder.address1.text = location.streetAddress
            holder.address1.visibility = View.VISIBLE
        }

        // An empty extended address hides the second line entirely rather than leaving a blank
        // gap.
        if (location.extendedAddress.isNullOrEmpty()) {
            holder.address2.visibility = View.GONE
        } else {
            holder.address2.text = location.extendedAddress
            holder.address2.visibility = View.VISIBLE
        }

        // The third line is always set, formatted from locality, region and postal code.
        holder.address3.text = holder.view.resources
                .getString(R.string.levelup_locations_details_address2_format, location.locality,
                        location.region, location.postalCode)

        // An empty distance leaves this view's visibility as it already was.
        if (!details.distance.isNullOrEmpty()) {
            holder.distance.visibility = View.VISIBLE
            holder.distance.text = details.distance
        }

        val hours = location.hours
        if (hours != null) {
            holder.openHoursView.setHours(hours)
        }

        // Favorites show only when the resource flag is on; the click asks for the opposite of the
        // current state, so a favorite location sends false.
        if (holder.view.resources.getBoolean(R.bool.levelup_enable_favorite_locations)) {
            holder.favoriteButton?.let { button ->
                button.visibility = View.VISIBLE
                button.isChecked = details.isFavorite
                button.setOnClickListener {
                    holder.listener.onFavoriteClicked(location, !details.isFavorite)
                }
            }
        }

        val context = holder.view.context
        // The menu button shows only when order ahead is enabled and the location has a
        // pickupMenuUrl; for example, a null URL or a missing button leaves shownMenuButton null
        // and the button is hidden.
        if (context.resources.getBoolean(R.bool.levelup_is_order_ahead_enabled)) {
            val shownMenuButton = if (location.pickupMenuUrl != null) {
                holder.menuButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { holder.listener.onMenuClicked(location) }
                }
            } else {
                null
            }
            if (shownMenuButton == null) {
                holder.menuButton?.visibility = View.GONE
            }
        } else {
            holder.menuButton?.visibility = View.GONE
        }

        holder.directionsButton?.setOnClickListener { holder.listener.onDirectionsClicked(location) }

        // A blank phone hides both the call button and the phone text; otherwise both views
        // trigger onCallClicked.
        if (location.phone.isNullOrBlank()) {
            holder.callButton?.visibility = View.GONE
            holder.phoneView?.visibility = View.GONE
        } else {
            holder.callButton?.let { button ->
                button.visibility = View.VISIBLE
                button.setOnClickListener { holder.listener.onCallClicked(location) }
            }
            holder.phoneView?.let { phoneView ->
                phoneView.visibility = View.VISIBLE
                phoneView.text = location.phone
                phoneView.setOnClickListener { holder.listener.onCallClicked(location) }
            }
        }

        // The details content changes the sheet's height, so it is re-settled, and the keyboard is
        // hidden so the panel is not covered.
        syncBottomSheet()
        collapseSearchView()
    }

}

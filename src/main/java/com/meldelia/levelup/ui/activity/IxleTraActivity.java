/*
 * Runs the order-ahead flow for pickup and delivery: it settles on a pickup location or a delivery
 * address, then loads that location's menu and past orders and shows a landing page or the menu.
 * Item detail, category lists, pickers and review screens are swapped into the one
 * levelup_activity_content container. Network calls go through LevelUpWorkerFragment, whose nested
 * parcelable callbacks call back into the activity. Rx subscriptions cover the device location
 * fix, stored menus and the configuration check made in onStart. showInitialState proceeds only
 * once both menu and suggestedOrders are non-null, so the menu load and the suggested order fetch
 * may finish in either order. Until a screen is shown, animateContentVisibility(false) keeps the
 * progress view up.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.model.factory.json.ixletra.MenuJsonFactory;
import com.meldelia.levelup.core.model.factory.json.ixletra.SuggestedOrderJsonFactory;
import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.ixletra.MenuCategory;
import com.meldelia.levelup.core.model.ixletra.MenuCategoryGroup;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderItem;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractDeliveryAddressPickerFragment;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraLandingPageFragment;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraMenuFragment;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraMenuItemDetailFragment;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractPickupLocationPickerFragment;
import com.meldelia.levelup.ui.fragment.ixletra.IxleTraReviewOrderFragment;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;
import com.meldelia.levelup.ui.screens.menulist.MenuListFragment;

import d.k.a.a.f.g.i_2;

import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.ResponseStatus;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.request.factory.LocationRequestFactory;
import network.upload.request.factory.OrderAheadRequestFactory;
import app.levelup.sdk.core.net.request.factory.UserAddressManagerBuilder;
import app.provider.LocationsContract;
import app.provider.IxleTraCartItemsContract;
import app.provider.IxleTraConfigContract;
import app.util.Clock;
import app.levelup.repository.LocationRepositoryFactory;
import app.levelup.repository.MenuStore;
import app.levelup.repository.IxleTraRepository;
import app.levelup.repository.SaveMenuTask;
import app.sdk.lib.domain.usecase.Controller;
import app.ixletra.ConfigurationLoader;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import app.resources.strings.AnimRes;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.client.base.ui.activity.ClearCartConfirmListener;
import app.client.base.ui.activity.LocationResultFilter;
import app.client.base.ui.activity.MostRecentAddressComparator;
import app.client.base.ui.activity.RecreateOrderConfirmListener;
import app.location.list.GenericListAdapter.TypedListItem;
import app.loader.IxleTraCartItemLoader;
import app.loader.callback.ConfigLoaderCallbacks;
import app.client.base.ui.menu.list.view.item.MenuCategoryListItem;
import app.client.base.ui.menu.list.view.item.MenuItemListItem;
import app.client.base.ui.order.callback.ProcessOrderListener;
import app.levelup.sdk.ui.model.launch.LaunchSource;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;
import app.ixletra.ui.RetainedStateFragment;
import app.util.CartItemDescriber;
import app.util.IdGenerator;
import app.sdk.lib.ui.util.RequestCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for ordering ahead with pickup or delivery. It chooses a location or address, loads that
 * location's menu and past orders, edits the cart and opens review. Cart settings live in row 1 of
 * the IxleTra config table, and every write here targets that row by its ID column. The cart
 * items themselves live in the cart items table and reach cartItems only through the cart loader.
 */
@Deprecated
public class IxleTraActivity extends BaseActivity implements ProcessOrderListener {
    /**
     * If present, the detail screen for this cart item is shown once the menu is loaded.
     */
    public static final String CART_ITEM_EXTRA = i_2.b(IxleTraActivity.class, "cartItem");
    /**
     * If present, IxleTra is started with this pickup location.
     */
    public static final String NEW_PICKUP_LOCATION_EXTRA = i_2.b(IxleTraActivity.class, "newPickupLocation");
    /**
     * The error message if {@link #REVIEW_ORDER_HAS_ERROR_EXTRA} is true.
     */
    public static final String REVIEW_ORDER_ERROR_MESSAGE_EXTRA = i_2.b(IxleTraActivity.class, "reviewOrderErrorMessage");
    /**
     * If {@code true}, the review order screen is shown with an error message.
     */
    public static final String REVIEW_ORDER_HAS_ERROR_EXTRA = i_2.b(IxleTraActivity.class, "reviewOrderHasError");
    /**
     * If present, IxleTra is reset to the given fulfillment type, regardless of the user's
     * most recent cart.
     */
    public static final String FORCED_FULFILLMENT_TYPE_EXTRA = i_2.b(IxleTraActivity.class, "forcedFulfillmentType");
    /**
     * The request code for the {@link ReviewOrderActivity}.
     */
    public static final int REQUEST_REVIEW_ORDER = IdGenerator.next();
    /**
     * The request code to add a new card.
     */
    public static final int REQUEST_ADD_CARD = IdGenerator.next();
    /**
     * The request code to add a new delivery address.
     */
    public static final int REQUEST_ADD_DELIVERY_ADDRESS = IdGenerator.next();
    /**
     * The request code to edit a delivery address.
     */
    public static final int REQUEST_EDIT_DELIVERY_ADDRESS = IdGenerator.next();
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long MENU_CACHE_MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1L);
    /**
     * The ID for the cart items loader.
     */
    public static final int CART_LOADER_ID = IdGenerator.next();
    /**
     * The ID for the configuration loader.
     */
    public static final int CONFIG_LOADER_ID = IdGenerator.next();
    public static final int REQUEST_LOCATIONS_MAP = IdGenerator.next();
    public static final int REQUEST_PROCESS_ORDER = IdGenerator.next();
    /**
     * The state key for the IxleTra configuration.
     */
    public static final String CONFIGURATION_STATE_KEY = i_2.c(IxleTraActivity.class, "mConfiguration");
    /**
     * The state key for the IxleTra selected location.
     */
    public static final String SELECTED_LOCATION_STATE_KEY = i_2.c(IxleTraActivity.class, "mSelectedLocation");
    /**
     * Subscriptions that are released when the activity pauses.
     */
    public final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * The menu or {@code null} if it has yet to be loaded.
     */
    public Menu menu;
    /**
     * The suggested orders or {@code null} if they have yet to be loaded.
     */
    public List<SuggestedOrder> suggestedOrders;
    /**
     * The cart items.
     */
    public List<IxleTraCartItem> cartItems = new ArrayList<>();
    /**
     * The currently selected pickup location.
     */
    public Location pickupLocation;
    /**
     * The currently selected delivery address.
     */
    public UserAddress deliveryAddress;
    /**
     * The IxleTra configuration.
     */
    public IxleTraConfiguration configuration;
    /**
     * Whether or not we should force the user to pick a location when the screen is loaded.
     */
    public boolean forceLocationPick;
    /**
     * Whether or not the address picker should be opened once the next page is shown.
     */
    public boolean needsAddressPicker;
    /**
     * Whether this is the first load of the menu.
     */
    public boolean isFirstLoad = true;
    /**
     * Whether or not the initial state may be shown.
     */
    public boolean reviewOrderEnabled = true;
    /**
     * {@link Subscription} to dispose of the current menu request.
     */
    public Subscription menuRequest;
    /**
     * {@link Subscription} to dispose of the current device location request.
     */
    public Subscription locationRequest;
    /**
     * An object which provides schedulers for Rx consumers.
     */
    public SchedulerProvider schedulers = RxSchedulers.schedulers;
    /**
     * Built on the first onStart and kept afterwards, so later starts reuse the same loader and
     * its IxleTraRepository instead of building new ones.
     */
    public ConfigurationLoader ixleTraApi;

    /**
     * Saves the current pickup location to the locations table.
     */
    public void saveCartPickupLocation() {
        // pickupLocation must be set before this runs; applyPickupLocation and setPickupLocation
        // both assign it first. Unlike the config writes, which pass
        // IxleTraConfigContract.getIdColumn(), this write passes the column name "id" to i_2.a for
        // the locations table.
        final ContentValues values = LocationsContract.toContentValues(pickupLocation);
        i_2.a(this, LocationsContract.getContentUri(this), values, "id");
    }

    /**
     * Get menu minimum amount from pickupLocation for current fulfilment.
     *
     * @return menu minimum amount.
     */
    public MonetaryValue getDeliveryMinimumAmount() {
        MonetaryValue deliveryMinimumAmount = null;
        // Only a delivery cart reports a minimum. A pickup cart, or a delivery cart before
        // DeliveryLocationRefreshCallback has supplied a location through applyPickupLocation,
        // yields null. That null is passed as-is to the menu, landing and category screens.
        if (configuration.isDeliveryOrder() && pickupLocation != null) {
            deliveryMinimumAmount = pickupLocation.getDeliveryMinimumAmount();
        }
        // The result is null in every case except a delivery order with a known location.
        return deliveryMinimumAmount;
    }

    /**
     * @return the label of the current delivery address or pickup location.
     */
    public CharSequence getAddressLabel() {
        CharSequence addressLabel = null;
        if (configuration.isDeliveryOrder()) {
            if (null != deliveryAddress) {
                // The nickname wins when present. For example, nickname "Home" with street "1 Main
                // St" gives "Home"; a null nickname gives "1 Main St". An empty nickname is not
                // null, so it is still chosen.
                addressLabel =
                        null != deliveryAddress.getNickname()
                                ? deliveryAddress.getNickname()
                                : deliveryAddress.getStreetAddress();
            } else {
                // A delivery cart with no address yet gets a prompt string rather than null. That
                // keeps TextUtils.isEmpty in showLandingPage false, so the landing page still
                // shows and invites the user to add an address.
                addressLabel = getString(StringResourceIds.levelup_order_ahead_add_an_address);
            }
        } else {
            // A pickup cart with no location leaves the label null, and showLandingPage then
            // returns without showing anything.
            if (pickupLocation != null) {
                addressLabel = pickupLocation.getStreetAddress();
            }
        }
        return addressLabel;
    }

    /**
     * Instantiates a new {@link IxleTraMenuFragmentImpl}. Subclasses may override
     * this method to provide their own implementation.
     *
     * @return The new {@link AbstractIxleTraMenuFragment}.
     */
    public AbstractIxleTraMenuFragment createMenuFragment() {
        // The returned fragment receives its arguments through putArguments in showMenuFragment,
        // so an override must accept that call.
        return new IxleTraMenuFragmentImpl();
    }

    /**
     * Instantiates a new {@link AbstractIxleTraMenuItemDetailFragment}. Subclasses may override
     * this method to provide their own implementation.
     *
     * @return The new {@link AbstractIxleTraMenuItemDetailFragment}.
     */
    public AbstractIxleTraMenuItemDetailFragment createMenuItemDetailFragment() {
        // Used by both showCartItemDetail and onMenuItemClicked; each fills in the arguments right
        // after creation.
        return new IxleTraMenuItemDetailFragmentImpl();
    }

    /**
     * @return The error message from the intent if it exists, otherwise the generic one.
     */
    public String getErrorMessage() {
        // An error message passed explicitly in the launch intent takes priority. If the extra
        // exists but holds null, null is returned and the generic text is not used.
        if (getIntent().hasExtra(REVIEW_ORDER_ERROR_MESSAGE_EXTRA)) {
            return getIntent().getStringExtra(REVIEW_ORDER_ERROR_MESSAGE_EXTRA);
        }
        // This is the same generic fallback that onActivityResult uses for a cancelled process
        // order without a message.
        return getString(StringResourceIds.levelup_error_dialog_msg_generic);
    }

    /**
     * Instantiates a new {@link IxleTraReviewOrderFragment}. Subclasses may override this method
     * to provide their own implementation.
     *
     * @return the new {@link IxleTraReviewOrderFragment}.
     */
    public IxleTraReviewOrderFragment createReviewOrderFragment() {
        return new IxleTraReviewOrderFragment();
    }

    /**
     * Re-applies the current menu.
     */
    public void refreshMenu() {
        // setMenu refilters suggestedOrders against the same menu and calls showInitialState
        // again. The intent extras for the error and cart item are removed the first time they are
        // handled, so a refresh does not reopen the review or detail screen.
        setMenu(menu);
    }

    /**
     * Launch the {@link ProcessOrderActivity} at the payment screen.
     *
     * @see ProcessOrderStep#PAY_SCREEN
     */
    public void startPayment() {
        // The process order screen is looked up by its action string. Its result comes back under
        // RequestCode.PROCESS_ORDER, which onActivityResult handles.
        final Intent processOrder = i_2.a(this, getString(StringResourceIds.levelup_activity_process_order));
        // PAY_SCREEN is passed under launchSourceExtra. onStart calls this when the stored
        // configuration already has an order completion URL.
        processOrder.putExtra(ProcessOrderActivity.launchSourceExtra, ProcessOrderStep.PAY_SCREEN);
        startActivityForResult(processOrder, RequestCode.PROCESS_ORDER.value);
    }

    /**
     * Launches the {@link EditDeliveryAddressActivity}.
     */
    public final void startAddDeliveryAddress() {
        // The result comes back as REQUEST_ADD_DELIVERY_ADDRESS. With RESULT_OK, onActivityResult
        // passes the new address to handleDeliveryAddressChange.
        startActivityForResult(
                i_2.a(
                        this,
                        getString(StringResourceIds.levelup_activity_add_delivery_address)
                ),
                REQUEST_ADD_DELIVERY_ADDRESS);
    }

    /**
     * Requests the device location and fetches the pickup locations near it, falling back to no
     * location on error or timeout.
     */
    public final void requestLocationFix() {
        // The Controller is built from a fresh location repository on each call. Only Found
        // results pass the filter and the type check. Any other failure, including the 5 second
        // timeout on the main thread scheduler, reaches the error branch.
        locationRequest = new Controller(
                new LocationRepositoryFactory(getApplicationContext()).createRepository())
                .observeLocation()
                .filter(LocationResultFilter.INSTANCE)
                .ofType(Controller.Result.Found.class)
                .timeout(5L, TimeUnit.SECONDS, null, ((DefaultSchedulers) schedulers).mainThreadScheduler())
                .subscribe(result -> {
                    // A result that arrives after a menu has been set is ignored, so a late fix
                    // cannot replace the location the user is already ordering from.
                    if (menu == null) {
                        fetchLocationsNear(result.location);
                    }
                }, error -> {
                    if (menu == null) {
                        // The cast picks the android.location.Location overload of
                        // fetchLocationsNear. With null, the nearby query is built without a
                        // device position.
                        fetchLocationsNear((android.location.Location) null);
                    }
                });
    }

    /**
     * Fetches the user's addresses from the API and calls us back with the
     * {@link MostRecentDeliveryAddressRefreshCallback}.
     */
    public final void fetchMostRecentDeliveryAddress() {
        // The address list request reads through a new CacheRetriever each time. The worker and
        // the callback are handed to LevelUpWorkerFragment, which later delivers the list to
        // MostRecentDeliveryAddressRefreshCallback.
        final AbstractRequest worker =
                new UserAddressManagerBuilder(
                        this,
                        new CacheRetriever()
                ).newListRequest();
        final MostRecentDeliveryAddressRefreshCallback callback =
                new MostRecentDeliveryAddressRefreshCallback(worker);
        // addFragmentNow starts the request right away. The result arrives asynchronously through
        // the callback, not as a return value.
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), worker, callback);
    }

    /**
     * @return {@code true} if we should launch the {@link ReviewOrderActivity}. If this returns
     * {@code false} show {@link IxleTraReviewOrderFragment} instead.
     */
    public boolean isReviewOrderActivityEnabled() {
        // This resource flag decides between launching ReviewOrderActivity and swapping in
        // IxleTraReviewOrderFragment. showInitialState and showReviewOrder both check it.
        return getResources().getBoolean(BoolRes.levelup_enable_review_order_activity);
    }

    /**
     * Shows the pickup location picker or the delivery address picker, depending on the
     * fulfillment type.
     */
    public void showLocationOrAddressPicker() {
        // The choice between the pickup and delivery branches comes from the configuration. If the
        // configuration reports neither type, nothing is shown.
        if (configuration.isPickupOrder()) {
            // With the map picker enabled, the selection returns through onActivityResult under
            // RequestCode.LOCATIONS_MAP with RESULT_FIRST_USER and the map's location extra.
            if (getResources().getBoolean(BoolRes.levelup_is_order_ahead_map_location_picker_enabled)) {
                final Intent intent = i_2.a(this, getString(StringResourceIds.levelup_activity_map));
                MapActivity.Companion.putLaunchSource(intent, LaunchSource.ORDER_AHEAD);
                startActivityForResult(intent, RequestCode.LOCATIONS_MAP.value);
            } else {
                // The in-app picker is pushed on the back stack. On selection,
                // IxleTraPickupLocationPickerFragmentImpl pops it and calls
                // onPickupLocationSelected.
                final IxleTraPickupLocationPickerFragmentImpl pickupLocationPickerFragment =
                        new IxleTraPickupLocationPickerFragmentImpl();
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.addToBackStack((String) null);
                ft.setCustomAnimations(AnimRes.levelup_window_slide_up, AnimRes.levelup_window_slide_down);
                // The class name is used as the tag so that showLandingPage can find this picker
                // and avoid covering it.
                ft.replace(IdRes.levelup_activity_content, pickupLocationPickerFragment,
                        AbstractPickupLocationPickerFragment.class.getName());
                ft.commit();
            }
        } else if (configuration.isDeliveryOrder()) {

            // A saved address ID leads to the address picker. This branch reads
            // deliveryAddress.getId(), so the field must already be set whenever the configuration
            // holds an ID.
            if (configuration.getDeliveryAddressId() != null) {
                final IxleTraDeliveryAddressPickerFragmentImpl userAddressPickerFragment =
                        new IxleTraDeliveryAddressPickerFragmentImpl();
                // The picker is told the current address ID and whether the cart is empty. It uses
                // both to decide whether editing the current address needs a clear-cart
                // confirmation.
                userAddressPickerFragment.putArguments(
                        new Bundle(),
                        Long.valueOf(deliveryAddress.getId()),
                        cartItems.isEmpty()
                );
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.addToBackStack((String) null);
                ft.setCustomAnimations(AnimRes.levelup_window_slide_up, AnimRes.levelup_window_slide_down);
                ft.replace(IdRes.levelup_activity_content,
                        userAddressPickerFragment,
                        AbstractDeliveryAddressPickerFragment.class.getName());
                // commitAllowingStateLoss lets this transaction go through even after the activity
                // state has been saved, because this method is also reached from showLandingPage
                // and showMenuFragment after async callbacks.
                ft.commitAllowingStateLoss();
            } else {
                // With no saved address ID, the user is sent straight to adding an address instead
                // of a picker.
                startAddDeliveryAddress();
            }
        }
    }

    /**
     * Shows the landing page or the menu once the menu and the suggested orders are loaded, then
     * the review order screen or the requested cart item, if any.
     *
     * @see #showLandingPage(CharSequence)
     * @see #showMenuOrLanding(boolean)
     */
    public void showInitialState() {
        // The cart item extra is read before the early return, but it is only acted on once both
        // dependencies have loaded.
        final IxleTraCartItem cartItem = getIntent().getParcelableExtra(CART_ITEM_EXTRA);
        // Both the menu fetch and the suggested order fetch call this method, so whichever
        // finishes second is the one that gets past this check.
        final boolean dependenciesLoaded =
                menu != null && suggestedOrders != null;
        if (!reviewOrderEnabled || !dependenciesLoaded) {
            return;
        }
        final boolean isLandingPageEnabled =
                getResources().getBoolean(BoolRes.levelup_is_order_ahead_landing_page_enabled);
        // The landing page may refuse to show, for example when there is no address label. The
        // follow-up below still runs in that case.
        if (isLandingPageEnabled) {
            showLandingPage(null);
        } else {
            showMenuOrLanding(false);
        }
        // Both extras are read from the launch intent and removed once handled, so later calls do
        // not repeat this step. The error extra wins over the cart item extra.
        if (getIntent().getBooleanExtra(REVIEW_ORDER_HAS_ERROR_EXTRA, false)) {
            // The message is read before the extras are removed. REVIEW_ORDER_ERROR_MESSAGE_EXTRA
            // itself is never removed here, so getErrorMessage returns the same text when it is
            // called again below.
            final String errorMessage = getErrorMessage();
            getIntent().removeExtra(REVIEW_ORDER_HAS_ERROR_EXTRA);
            // The cart item extra is also dropped, so a later showInitialState cannot open item
            // detail on top of the error review.
            getIntent().removeExtra(CART_ITEM_EXTRA);
            if (isReviewOrderActivityEnabled()) {
                startReviewOrder(getErrorMessage());
            } else {
                final IxleTraReviewOrderFragment reviewOrderFragment
                        = createReviewOrderFragment();
                reviewOrderFragment.showInlineError(errorMessage);
                showReviewOrderFragment(reviewOrderFragment);
            }
        } else if (cartItem != null) {
            // Removing the extra before showing the detail means a refreshMenu or a second fetch
            // result does not push the same detail screen twice.
            getIntent().removeExtra(CART_ITEM_EXTRA);
            // showCartItemDetail needs the menu, which is guaranteed non-null at this point by the
            // dependency check above.
            showCartItemDetail(cartItem);
        }
    }

    /**
     * Shows the review order screen.
     */
    public void showReviewOrder() {
        // The activity path passes no error message, so ReviewOrderActivity opens without an
        // error.
        if (isReviewOrderActivityEnabled()) {
            startReviewOrder(null);
        } else {
            showReviewOrderFragment(createReviewOrderFragment());
        }
    }

    /**
     * Refresh the {@link AbstractDeliveryAddressPickerFragment} if it's currently active so that
     * the list of addresses will be updated.
     */
    public void refreshDeliveryAddressPicker() {
        // The picker is found by the class-name tag it was added under in
        // showLocationOrAddressPicker. If it is not on screen, nothing happens.
        final AbstractDeliveryAddressPickerFragment deliveryAddressPickerFragment =
                (AbstractDeliveryAddressPickerFragment) getSupportFragmentManager()
                        .findFragmentByTag(AbstractDeliveryAddressPickerFragment.class.getName());
        if (deliveryAddressPickerFragment != null) {
            deliveryAddressPickerFragment.refreshAddresses();
        }
    }

    /**
     * Writes row 1 of the config table. Both the current and the last delivery address IDs receive
     * the same value, and passing null clears both; handleDeliveryAddressChange does exactly that
     * when no address is left.
     */
    public final void saveDeliveryAddressId(final Long deliveryAddressId) {
        final ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(1));
        values.put("delivery_address_id", deliveryAddressId);
        values.put("last_delivery_address_id", deliveryAddressId);
        i_2.a(
                this, IxleTraConfigContract.getContentUri(this), values,
                IxleTraConfigContract.getIdColumn());
    }

    /**
     * Returns either the pickup or delivery menu URL depending on the selected fulfillment type.
     *
     * @param location the {@link Location} containing the menu URL.
     * @return the menu URL or {@code null} if none exists.
     */
    public final String getMenuUrlForLocation(final Location location) {
        // Picks the URL that matches the cart's fulfillment type. The delivery URL is returned
        // only when the configuration reports a delivery order. For example, a pickup cart whose
        // location has only a delivery URL gets null, unless isDeliveryOrder is also true.
        if (configuration.isPickupOrder() && null != location.getPickupMenuUrl()) {
            return location.getPickupMenuUrl();
        } else if (configuration.isDeliveryOrder()
                && null != location.getDeliveryMenuUrl()) {
            return location.getDeliveryMenuUrl();
        } else {
            // selectPickupLocation reads null as "this location has no menu" and shows the
            // menu-missing error.
            return null;
        }
    }

    /**
     * Fetches the past orders for the given location from the API and calls us back with the
     * {@link IxleTraSuggestedOrderRefreshCallback}.
     *
     * @param location the location to fetch the suggested orders for.
     */
    public final void fetchSuggestedOrders(final Location location) {
        final ApiRequestConfig requestFactory =
                new OrderAheadRequestFactory(
                        this,
                        new CacheRetriever()
                );
        // The request always asks for PAST orders only. For location 42, the query is
        // location_id=42 and types=past.
        final long locationId = location.getId();
        final List<SuggestedOrder.Type> types = Collections.singletonList(SuggestedOrder.Type.PAST);
        final HashMap<String, String> query = new HashMap<>();
        query.put("location_id", Long.toString(locationId));
        // TextUtils.join over the single PAST constant gives "PAST", which is lowercased to "past"
        // for the query.
        query.put("types", TextUtils.join(",", types).toLowerCase());
        // The request is a GET on path order_ahead/orders/suggested with version string v15 and no
        // body. IxleTraSuggestedOrderRefreshCallback parses the response and passes it to
        // filterSuggestedOrders.
        final ApiRequest suggestedOrderApiRequest = new ApiRequest(
                requestFactory.context, HttpMethod.GET, "v15", "order_ahead/orders/suggested", query, null,
                requestFactory.retriever);
        final IxleTraSuggestedOrderRefreshCallback callback =
                new IxleTraSuggestedOrderRefreshCallback(suggestedOrderApiRequest);
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), suggestedOrderApiRequest, callback);
    }

    /**
     * Fetches the JSON document representing a menu.
     *
     * @param menuUrl menu URL to GET.
     */
    public final void fetchMenu(final String menuUrl) {
        final ApiRequestConfig requestFactory =
                new OrderAheadRequestFactory(
                        this,
                        new CacheRetriever()
                );
        // The menu URL is taken as a full URI, not a versioned path. A null menuUrl must not reach
        // here; onRetryConfiguration checks for it before calling.
        final ApiRequest menuApiRequest = new ApiRequest(
                requestFactory.context, HttpMethod.GET, Uri.parse(menuUrl), null, requestFactory.retriever);

        IxleTraMenuRefreshCallback callback =
                new IxleTraMenuRefreshCallback(menuApiRequest);
        // The result goes to IxleTraMenuRefreshCallback and then to onMenuLoaded, which may store
        // the menu before showing it.
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), menuApiRequest, callback);
    }

    /**
     * Launches the {@link ReviewOrderActivity}.
     */
    public void startReviewOrder(final String errorMessage) {
        // The intent is resolved from an action string, and the result comes back as
        // REQUEST_REVIEW_ORDER.
        final Intent reviewOrder =
                i_2.a(this, getString(StringResourceIds.levelup_activity_review_order));
        if (null != errorMessage) {
            // The error is attached only when present, so showReviewOrder's null argument opens a
            // clean review.
            ReviewOrderActivity.putErrorMessage(reviewOrder, errorMessage);
        }
        startActivityForResult(reviewOrder, REQUEST_REVIEW_ORDER);
    }

    /**
     * Stores the location as the cart location and loads its suggested orders.
     */
    public final void applyPickupLocation(final Location location) {
        // The in-memory location is set first, so getDeliveryMinimumAmount and getAddressLabel see
        // it before the provider writes land.
        pickupLocation = location;

        // Config row 1 is written in several separate calls here, not in one batch. Each call
        // covers only its own columns: tip_accepted, then cart_location_id, then
        // last_pickup_location_id (pickup carts only), then menu_url.
        final boolean acceptsTipsOnPickup = location.acceptsTipsOnPickup();
        {
            final ContentValues tipAccepted = new ContentValues();
            tipAccepted.put("_id", Integer.valueOf(1));
            tipAccepted.put("tip_accepted", Boolean.valueOf(acceptsTipsOnPickup));
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), tipAccepted,
                    IxleTraConfigContract.getIdColumn());
        }

        saveCartLocationId(Long.valueOf(location.getId()));
        // Only pickup carts update last_pickup_location_id. Delivery carts reach here from
        // DeliveryLocationRefreshCallback, and their location should not become the remembered
        // pickup location.
        if (configuration.isPickupOrder()) {
            final ContentValues lastPickupLocation = new ContentValues();
            lastPickupLocation.put("_id", Integer.valueOf(1));
            lastPickupLocation.put("last_pickup_location_id", Long.valueOf(location.getId()));
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), lastPickupLocation,
                    IxleTraConfigContract.getIdColumn());
        }
        // The location is also saved to the locations table, keyed separately from config row 1.
        saveCartPickupLocation();

        {
            final ContentValues cartMenuUrl = new ContentValues();
            cartMenuUrl.put("_id", Integer.valueOf(1));
            // The stored menu_url follows the fulfillment type through getMenuUrlForLocation and
            // may be null.
            cartMenuUrl.put("menu_url", getMenuUrlForLocation(location));
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), cartMenuUrl,
                    IxleTraConfigContract.getIdColumn());
        }
        // Suggested orders are fetched and the progress view is shown. No menu fetch is started
        // here, so showInitialState waits until one arrives from elsewhere.
        fetchSuggestedOrders(location);
        animateContentVisibility(false);
    }

    /**
     * A null location means no usable pickup location was found, for example when chooseLocation
     * returned null. The user then gets the no-locations error on the landing page or the menu.
     */
    public void onPickupLocationSelected(final Location location) {
        if (null != location) {
            // A non-null location goes through selectPickupLocation, which may ask to clear the
            // cart before switching.
            selectPickupLocation(location);
        } else {
            showErrorOrLanding(getString(StringResourceIds.levelup_order_ahead_no_pickup_locations_found));
        }
    }

    @Override
    public void onActivityResult(
            final int requestCode, final int resultCode, final Intent intent) {
        // The super call comes first so that fragments started for a result still get their
        // callbacks.
        super.onActivityResult(requestCode, resultCode, intent);
        // Results without data stop here. A process order cancel or a map result with no intent is
        // ignored entirely, even though some branches below check only the result code.
        if (null == intent) {
            return;
        }

        if (requestCode == RequestCode.LOCATIONS_MAP.value && resultCode == Activity.RESULT_FIRST_USER
                && intent.hasExtra(MapActivity.Companion.getLocationExtra())) {
            // Location was selected from MapActivity
            final Location location =
                    intent.getParcelableExtra(MapActivity.Companion.getLocationExtra());
            // Removing this extra means ClearCartDialogFragment.onDismiss no longer finishes the
            // activity, because the user has now chosen a location from the map.
            getIntent().removeExtra(NEW_PICKUP_LOCATION_EXTRA);

            onPickupLocationSelected(location);
        } else if (isLocationsMapResult(requestCode, resultCode)) {
            final IxleTraCartItem cartItem = intent.getParcelableExtra(CART_ITEM_EXTRA);
            showCartItemDetail(cartItem);
        } else if (requestCode == RequestCode.PROCESS_ORDER.value
                && resultCode == Activity.RESULT_CANCELED) {
            // The review fragment is found by its class-name tag, as showReviewOrderFragment adds
            // it. The error is then shown inline in that fragment.
            final IxleTraReviewOrderFragment reviewOrderFragment =
                    (IxleTraReviewOrderFragment) getSupportFragmentManager()
                            .findFragmentByTag(IxleTraReviewOrderFragment.class.getName());
            // A message from the result intent takes priority over the generic dialog text, in the
            // same way as getErrorMessage does for the launch intent.
            final String errorMessage =
                    intent.hasExtra(REVIEW_ORDER_ERROR_MESSAGE_EXTRA)
                            ? intent.getStringExtra(REVIEW_ORDER_ERROR_MESSAGE_EXTRA)
                            : getString(StringResourceIds.levelup_error_dialog_msg_generic);
            reviewOrderFragment.showInlineError(errorMessage);
        } else if (requestCode == REQUEST_ADD_CARD && resultCode == Activity.RESULT_OK) {
            // Card added from the review order fragment, so re-render it.
            final IxleTraReviewOrderFragment reviewOrderFragment =
                    (IxleTraReviewOrderFragment) getSupportFragmentManager()
                            .findFragmentByTag(IxleTraReviewOrderFragment.class.getName());
            if (null != reviewOrderFragment) {
                reviewOrderFragment.reloadCart();
            }
        } else if (requestCode == REQUEST_ADD_DELIVERY_ADDRESS
                && resultCode == Activity.RESULT_OK) {
            // RESULT_OK from the add-address screen carries the new address.
            // handleDeliveryAddressChange applies it directly or asks to clear the cart first.
            final UserAddress newUserAddress =
                    intent.getParcelableExtra(EditDeliveryAddressActivity.Companion.getUserAddressKey());
            handleDeliveryAddressChange(newUserAddress);
        } else if (requestCode == REQUEST_EDIT_DELIVERY_ADDRESS
                && resultCode == Activity.RESULT_OK) {
            final UserAddress newUserAddress =
                    intent.getParcelableExtra(EditDeliveryAddressActivity.Companion.getUserAddressKey());
            // A missing deleted flag counts as false, so an edit is the default.
            final boolean deletedAddress =
                    intent.getBooleanExtra(EditDeliveryAddressActivity.Companion.getDeletedAddressKey(), false);
            // Only edits to the address in use affect the cart. This compares IDs and requires
            // deliveryAddress to be set. For example, editing address 7 while 7 is selected clears
            // the cart; editing address 9 only refreshes the picker.
            if (deliveryAddress.getId() == newUserAddress.getId()) {
                // The current delivery address changed, so clear the cart and recalculate
                // IxleTra state.
                animateContentVisibility(false);
                if (!cartItems.isEmpty()) {
                    // The cart is cleared only when it is not empty, to avoid a needless provider
                    // delete and config reset.
                    clearCart();
                }
                if (deletedAddress) {
                    // A deleted current address: the picker is popped and the most recent
                    // remaining delivery address is fetched, or the user is sent to add one if
                    // none remain.
                    getSupportFragmentManager().popBackStack();
                    fetchMostRecentDeliveryAddress();
                } else {
                    // An edited current address is applied again, which fetches its delivery
                    // location. needsAddressPicker reopens the picker once the next landing or
                    // menu page is shown.
                    setDeliveryAddress(newUserAddress);
                    needsAddressPicker = true;
                }
            }
            // The picker list is refreshed in every edit case, including edits to addresses that
            // are not in use.
            refreshDeliveryAddressPicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A pending bundle from the retained fragment replaces the system one. onSaveInstanceState
        // cleared the system bundle and kept the real state in that fragment.
        final Bundle priorState =
                RetainedStateFragment.obtain(getFragmentManager()).takePendingBundle();
        // If we have a prior state, return to it.
        if (null != priorState) {
            savedInstanceState = priorState;
        }
        // super.onCreate must receive the restored bundle so that fragments and views come back
        // from the retained state.
        super.onCreate(savedInstanceState);
        // When the activity is started with a new pickup location, it is not a first load. That
        // stops showMenuFragment from forcing a location pick over the given location.
        isFirstLoad = !getIntent().hasExtra(NEW_PICKUP_LOCATION_EXTRA);

        setContentView(LayoutRes.levelup_activity_order_ahead);

        forceLocationPick =
                getResources().getBoolean(BoolRes.levelup_enable_force_pick_location);

        // A null bundle means a fresh start: the title reflects an error review if one was
        // requested, and a forced fulfillment type resets the cart.
        if (null == savedInstanceState) {
            final boolean hasErrorText =
                    getIntent().getBooleanExtra(REVIEW_ORDER_HAS_ERROR_EXTRA, false);
            setTitle(
                    hasErrorText
                            ? StringResourceIds.levelup_title_review_order
                            : StringResourceIds.levelup_title_order_ahead);

            final OrderConveyance.FulfillmentType forcedFulfillmentType =
                    (OrderConveyance.FulfillmentType) getIntent()
                            .getSerializableExtra(FORCED_FULFILLMENT_TYPE_EXTRA);

            // UNKNOWN is treated as absent, so the stored fulfillment type is kept.
            if (null != forcedFulfillmentType
                    && !forcedFulfillmentType.equals(OrderConveyance.FulfillmentType.UNKNOWN)) {
                resetCartForFulfillment(forcedFulfillmentType);
            }

            // The progress view is shown until the loaders and fetches produce a screen.
            animateContentVisibility(false);
        } else {
            // On restore, only the configuration and the pickup location come back from state. The
            // menu, suggested orders and cart items are loaded again.
            configuration = savedInstanceState.getParcelable(CONFIGURATION_STATE_KEY);
            pickupLocation = savedInstanceState.getParcelable(SELECTED_LOCATION_STATE_KEY);
            animateContentVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The retained fragment is removed only when the activity is really finishing. On a
        // configuration change it must survive to hand back the pending bundle.
        if (isFinishing()) {
            RetainedStateFragment.obtain(getFragmentManager()).removeSelf();
        }
        // This releases the configuration subscription added in onStart, along with anything else
        // in subscriptions.
        subscriptions.unsubscribe();
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The system bundle is ignored. Restoration happens only from a pending retained bundle,
        // because the system bundle was cleared in onSaveInstanceState.
        final Bundle retainedBundle =
                RetainedStateFragment.obtain(getFragmentManager())
                        .takePendingBundle();
        if (null != retainedBundle) {
            super.onRestoreInstanceState(retainedBundle);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The configuration and pickup location go into outState first, so they are included in
        // the copy below.
        outState.putParcelable(CONFIGURATION_STATE_KEY, configuration);
        outState.putParcelable(SELECTED_LOCATION_STATE_KEY, pickupLocation);

        if (!isFinishing()) {
            // Keep the state in the retained fragment instead of the saved instance state.
            final RetainedStateFragment retainedStateFragment =
                    RetainedStateFragment.obtain(getFragmentManager());
            // The copy is taken before outState is cleared. Clearing outState keeps the
            // system-saved state empty, while the real state lives in the retained fragment.
            final Bundle stateCopy = (Bundle) outState.clone();
            final Bundle pendingBundle = RetainedStateFragment.sPendingBundle;
            // If a pending bundle already exists in the static field, the new state is merged into
            // it. Otherwise a new pending bundle is set.
            if (pendingBundle != null) {
                pendingBundle.putAll(stateCopy);
            } else {
                retainedStateFragment.setPendingBundle(stateCopy);
            }
            outState.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The loader is created lazily here and not in onCreate, so it exists before each
        // subscription below.
        if (null == ixleTraApi) {
            ixleTraApi = new ConfigurationLoader(new IxleTraRepository(this));
        }

        // Only the first emitted configuration is used. If it has an order completion URL, an
        // order is already in progress: the user goes to payment and this activity closes.
        // Otherwise the cart items and config loaders start, and their callbacks fill in the
        // activity's state.
        subscriptions.add(ixleTraApi.load()
                .first()
                .defaultIfEmpty(null)
                .subscribe(configResult -> {
                    if (null != configResult && null != configResult.getOrderCompletionUrl()) {
                        startPayment();
                        finish();
                    } else {
                        // Both loaders are keyed by IDs from IdGenerator. initLoader reuses an
                        // existing loader with the same ID on later starts instead of creating a
                        // new one.
                        androidx.loader.app.LoaderManager.getInstance(this).initLoader(CART_LOADER_ID, null,
                                new CartItemsLoaderCallbacks());
                        androidx.loader.app.LoaderManager.getInstance(this).initLoader(CONFIG_LOADER_ID, null,
                                new CartConfigurationCallback());
                    }
                }));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both Rx requests are released on stop, so a device location fix or a stored menu cannot
        // update the UI while the activity is not visible.
        if (null != locationRequest) {
            locationRequest.unsubscribe();
        }

        if (null != menuRequest) {
            menuRequest.unsubscribe();
        }
    }

    /**
     * Pops the back stack.
     */
    @Override
    public void popBackStack() {
        // Part of ProcessOrderListener. It pops the activity's fragment back stack, not the stack
        // of a fragment.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Writes only cart_location_id on config row 1. A null value is stored as-is.
     */
    public final void saveCartLocationId(final Long cartLocationId) {
        final ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(1));
        values.put("cart_location_id", cartLocationId);
        i_2.a(
                this, IxleTraConfigContract.getContentUri(this), values,
                IxleTraConfigContract.getIdColumn());
    }

    /**
     * Fetches the cart location from the API and calls us back with the
     * {@link CartLocationRefreshCallback}.
     */
    public final void fetchCartLocation(final Long locationId) {
        // locationId is unboxed, so it must not be null. The response goes to
        // CartLocationRefreshCallback, which passes the location to selectPickupLocation.
        final AbstractRequest cartLocationRequest =
                new LocationRequestFactory(this).buildRequest(locationId.longValue());
        final CartLocationRefreshCallback callback =
                new CartLocationRefreshCallback(cartLocationRequest);
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), cartLocationRequest, callback);
    }

    /**
     * Clear the cart.
     */
    @Override
    public void clearCart() {
        // The delete has no selection, so every row in the cart items table is removed. cartItems
        // is not touched here; the cart loader picks up the change.
        final Uri uri = IxleTraCartItemsContract.getContentUri(this);
        {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(ContentProviderOperation.newDelete(uri).build());
            // The delete goes out as a single-operation batch under the cart URI's authority.
            ContentProviderService.applyOperations(this, uri.getAuthority(), operations, null);
        }
        {
            // Config row 1 is reset to cart defaults. The last change time, ready time and special
            // instructions become null, tip_accepted becomes false, and tip_percent takes the
            // resource default.
            final ContentValues values = new ContentValues();
            values.put("_id", Integer.valueOf(1));
            values.put("last_cart_add_at", (Long) null);
            values.put(
                    "tip_percent",
                    Integer.valueOf(getResources().getInteger(IntegerRes.levelup_order_ahead_default_tip_percent)));
            values.put("tip_accepted", Boolean.valueOf(false));
            values.put("selected_ready_time", (Long) null);
            values.put("special_instructions", (String) null);
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), values,
                    IxleTraConfigContract.getIdColumn());
        }
    }

    /**
     * @return whether the activity was started with a new pickup location.
     */
    public static boolean hasNewPickupLocation(final IxleTraActivity activity) {
        // NEW_PICKUP_LOCATION_EXTRA is removed once a location is applied, so this returns true
        // only until then.
        return activity.getIntent().hasExtra(NEW_PICKUP_LOCATION_EXTRA);
    }

    /**
     * Clears the cart together with the menu, the pickup location and the suggested orders.
     */
    public static void clearCartAndLocation(final IxleTraActivity activity) {
        // Clears the provider cart and drops the menu, pickup location and suggested orders in
        // memory, so showInitialState waits for both fetches again.
        // DeliveryLocationRefreshCallback uses this when no location delivers to the address.
        activity.clearCart();
        activity.menu = null;
        activity.pickupLocation = null;
        activity.suggestedOrders = null;
    }

    /**
     * @return the pickup location the activity was started with, if any.
     */
    public static Location getNewPickupLocation(final IxleTraActivity activity) {
        return (Location) activity.getIntent().getParcelableExtra(NEW_PICKUP_LOCATION_EXTRA);
    }

    /**
     * Selects the pickup location, asking to clear the cart first if the menu would change.
     *
     * @param location the pickup location selected.
     */
    public final void selectPickupLocation(final Location location) {
        // With no current location, currentMenuUrl is null and menuUrlChanged comes out true. For
        // example, current URL "a" and new URL "a" give false; "a" and "b" give true.
        final String currentMenuUrl =
                pickupLocation == null ? null : pickupLocation.getPickupMenuUrl();
        final boolean menuUrlChanged =
                !(currentMenuUrl != null && currentMenuUrl.equals(location.getPickupMenuUrl()));
        // Switching from a known location with a non-empty cart to a different pickup menu asks
        // first. The dialog carries the new location.
        if (pickupLocation != null && !cartItems.isEmpty() && menuUrlChanged) {
            final ClearCartDialogFragment fragment = new ClearCartDialogFragment();
            fragment.putArguments(new Bundle(), location);
            showClearCartDialog(fragment);
        } else {
            final String menuUrl = getMenuUrlForLocation(location);
            // No menu URL for the cart's type: the location is still recorded, so the address
            // label can show it, but the menu-missing error is shown.
            if (menuUrl == null) {
                pickupLocation = location;
                showErrorOrLanding(getString(StringResourceIds.levelup_order_ahead_menu_missing));
            } else if (menu != null && !menuUrl.equals(configuration.getMenuUrl())) {
                menu = null;
                // Multi-merchant builds switch at once and clear any cart afterwards. Other builds
                // switch only when the cart is empty and ask first otherwise.
                if (getResources().getBoolean(BoolRes.levelup_is_multi_merchant_whitelabel)) {
                    applyPickupLocation(location);
                    if (!cartItems.isEmpty()) {
                        clearCart();
                    }
                } else if (cartItems.isEmpty()) {
                    applyPickupLocation(location);
                } else {
                    final ClearCartDialogFragment fragment = new ClearCartDialogFragment();
                    fragment.putArguments(new Bundle(), location);
                    showClearCartDialog(fragment);
                }
            } else {
                // Either no menu is loaded yet or the configured URL is unchanged, so the location
                // is applied without touching the cart.
                applyPickupLocation(location);
            }
        }
    }

    /**
     * Keeps only the suggested orders whose items are all on the current menu.
     */
    public final void filterSuggestedOrders(final List<SuggestedOrder> suggestedOrders) {
        // Filtering happens only when both the orders and the menu exist. Otherwise the list is
        // stored unchanged, which may be null.
        if (suggestedOrders != null && menu != null) {
            // Every item ID of every category goes into a set for constant-time lookups.
            final Set<Long> menuItemIds = new HashSet<>();
            for (MenuCategory category : getMenuCategories(menu)) {
                for (MenuItem item : category.getItems()) {
                    menuItemIds.add(item.getId());
                }
            }
            final List<SuggestedOrder> availableOrders = new ArrayList<>();
            for (SuggestedOrder order : suggestedOrders) {
                final List<Long> orderItemIds = new ArrayList<>();
                for (SuggestedOrderItem item : order.getSuggestedOrderItems()) {
                    orderItemIds.add(Long.valueOf(item.getId()));
                }
                // An order survives only if all of its item IDs are on the menu. For example, menu
                // {1, 2, 3} keeps [1, 3] and drops [1, 4]. An order with no items passes, because
                // containsAll on an empty list is true.
                if (menuItemIds.containsAll(orderItemIds)) {
                    availableOrders.add(order);
                }
            }
            // The result is assigned to the field rather than returned, and callers then call
            // showInitialState.
            this.suggestedOrders = availableOrders;
            return;
        }
        this.suggestedOrders = suggestedOrders;
    }

    /**
     * Refetch the menu of the current configuration.
     */
    @Override
    public void onRetryConfiguration() {
        // The progress view is shown and the menu is dropped before refetching, so
        // showInitialState waits for the new menu.
        animateContentVisibility(false);
        menu = null;
        // Without a configuration or a stored menu URL, nothing is fetched and the progress view
        // stays up.
        if (null != configuration && null != configuration.getMenuUrl()) {
            fetchMenu(configuration.getMenuUrl());
        }
    }

    public static void putPickupLocationExtra(final Intent intent, final Location location) {
        // Locations without a pickup menu URL are dropped silently, so the activity then starts as
        // if no location had been given.
        if (null != location.getPickupMenuUrl()) {
            intent.putExtra(NEW_PICKUP_LOCATION_EXTRA, location);
        }
    }

    /**
     * Opens the user's profile, where the contact info is changed.
     */
    @Override
    public void editContactInfo() {
        // The profile screen is opened without a request code, so no result comes back here.
        startActivity(i_2.a(this, getString(StringResourceIds.levelup_activity_user_profile)));
    }

    @Override
    public void openAddCard() {
        // RESULT_OK under REQUEST_ADD_CARD makes onActivityResult reload the cart in the review
        // fragment.
        startActivityForResult(
                i_2.a(this, getString(StringResourceIds.levelup_activity_add_card)),
                REQUEST_ADD_CARD);
    }

    /**
     * Sets the pickup location and a pickup cart for it, then loads its suggested orders.
     */
    public final void setPickupLocation(final Location location) {
        // The start-up location extra is removed first, so hasNewPickupLocation is false from now
        // on and dismissing the clear-cart dialog no longer finishes the activity.
        getIntent().removeExtra(NEW_PICKUP_LOCATION_EXTRA);

        pickupLocation = location;
        {
            // Unlike applyPickupLocation, this writes all pickup fields to row 1 in one call. It
            // also forces fulfillment_type to PICKUP and uses the pickup menu URL whatever the
            // current type is.
            final ContentValues values = new ContentValues();
            values.put("_id", Integer.valueOf(1));
            values.put("cart_location_id", Long.valueOf(location.getId()));
            values.put("fulfillment_type",
                    OrderConveyance.FulfillmentType.PICKUP.name());
            values.put("last_pickup_location_id", Long.valueOf(location.getId()));
            values.put("menu_url", location.getPickupMenuUrl());
            values.put("tip_accepted", Boolean.valueOf(location.acceptsTipsOnPickup()));
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), values,
                    IxleTraConfigContract.getIdColumn());
        }
        saveCartPickupLocation();
        fetchSuggestedOrders(location);
        animateContentVisibility(false);
    }

    /**
     * Opens the menu item screen.
     *
     * @param menuItemId MenuItem ID
     */
    public void openMenuItemScreen(final long menuItemId) {
        final Intent intent = i_2.a(
                this, getString(StringResourceIds.levelup_activity_menu_item));
        // The menu item screen takes only the item ID, not the item itself.
        MenuItemActivity.Companion.putMenuItemId(intent, menuItemId);
        startActivity(intent);
    }

    /**
     * Returns the image URL for the given template.
     *
     * @param staticMapUrlTemplate the URL template.
     * @return the URL or an empty string.
     */
    public String getStaticMapUrl(final String staticMapUrlTemplate) {
        // Returns "" when the template is null or the request cannot be built, so callers always
        // get a non-null string.
        if (null != staticMapUrlTemplate) {
            try {
                // The image URL request is built from the template and the two strings "320" and
                // "180", and turned into a string URL.
                return new OrderAheadRequestFactory(
                        this, new CacheRetriever())
                        .newImageUrlRequest(staticMapUrlTemplate, "320", "180")
                        .getUrl(this)
                        .toString();
            } catch (AbstractRequest.CampaignRequestException e) {
                // Intentional no-op
            }
        }
        return "";
    }

    /**
     * @param requestCode the request code for the intent.
     * @param resultCode  the result for the intent.
     * @return whether the review order screen returned a cart item to show.
     */
    public boolean isLocationsMapResult(final int requestCode, final int resultCode) {
        // True only for REQUEST_REVIEW_ORDER with RESULT_FIRST_USER, the case in which
        // onActivityResult opens the returned cart item.
        return requestCode == REQUEST_REVIEW_ORDER && resultCode == Activity.RESULT_FIRST_USER;
    }

    @Override
    public void showCartItemDetail(final IxleTraCartItem item) {
        // Without a menu, the menu item cannot be looked up, so the call is dropped.
        if (menu == null) {
            return;
        }
        final AbstractIxleTraMenuItemDetailFragment fragment = createMenuItemDetailFragment();
        // findMenuItem returns null when the item is no longer on the menu, and the fragment then
        // gets a null menu item along with the cart item.
        fragment.putArguments(new Bundle(), findMenuItem(item.getMenuItemId()), item);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack((String) null);
        // The cast changes nothing, because ft already has this FragmentTransaction type.
        final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
        // Fragment open transition.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(IdRes.levelup_activity_content, fragment,
                AbstractIxleTraMenuItemDetailFragment.class.getName());
        transaction.commit();
    }

    /**
     * Fetches a {@link UserAddress} from the API and calls us back with the
     * {@link UserAddressRefreshCallback}.
     */
    public final void fetchUserAddress(final Long userAddressId) {
        final ApiRequestConfig requestFactory =
                new UserAddressManagerBuilder(
                        this,
                        new CacheRetriever()
                );
        // Unboxing needs a non-null ID. The path is formatted with Locale.US, so the digits are
        // ASCII; for example 17 gives user_addresses/17.
        final long addressId = userAddressId;
        final ApiRequest userAddressRequest = new ApiRequest(
                requestFactory.context, HttpMethod.GET, "v15",
                String.format(Locale.US, "user_addresses/%d", Long.valueOf(addressId)), null, null, requestFactory.retriever);
        // The result goes to handleDeliveryAddressChange. An error passes null there, which clears
        // the saved address and asks for a new one.
        final UserAddressRefreshCallback callback = new UserAddressRefreshCallback();
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), userAddressRequest, callback);
    }

    public List<MenuCategory> getMenuCategories(final Menu menu) {
        // Single lookup point for categories. filterSuggestedOrders, findMenuItem and
        // showMenuOrLanding all go through it; it requires a non-null menu.
        return menu.getCategories();
    }

    /**
     * Shows the menu with the current categories and suggested orders.
     */
    public void showMenuOrLanding(final boolean animateShow) {
        // Requires a loaded menu. animateShow becomes backStackOnChange, so the landing page
        // passes true to make the menu reachable with Back.
        showMenuFragment(getMenuCategories(menu), suggestedOrders, null, animateShow);
    }

    /**
     * Shows the menu fragment with only the given error text.
     */
    public void showErrorDialog(final CharSequence errorText) {
        // Null categories and null orders mean the menu fragment shows only the error text.
        showMenuFragment(null, null, errorText, false);
    }

    /**
     * Sets the delivery address and fetches the location that delivers to it.
     */
    public final void setDeliveryAddress(final UserAddress userAddress) {
        // The field is set before the provider write so that getAddressLabel shows the new address
        // while its location loads.
        deliveryAddress = userAddress;

        animateContentVisibility(false);
        saveDeliveryAddressId(Long.valueOf(userAddress.getId()));

        final long addressId = userAddress.getId();
        final ApiRequestConfig requestFactory =
                new OrderAheadRequestFactory(
                        this, new CacheRetriever()
                );
        // GET user_addresses/{id}/delivery_location with version v15. For example, address 7 gives
        // user_addresses/7/delivery_location. The location found becomes pickupLocation through
        // applyPickupLocation.
        final ApiRequest deliveryLocationRequest = new ApiRequest(
                requestFactory.context, HttpMethod.GET, "v15",
                String.format(Locale.US, "user_addresses/%d/delivery_location", Long.valueOf(addressId)), null, null,
                requestFactory.retriever);
        final DeliveryLocationRefreshCallback callback =
                new DeliveryLocationRefreshCallback(deliveryLocationRequest);
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), deliveryLocationRequest,
                callback);
    }

    @Override
    public void startProcessOrderWithError(final String reviewOrderErrorMessage) {
        // Opens process order at the ORDER_AHEAD step. A cancel comes back under
        // RequestCode.PROCESS_ORDER and shows an inline error on the review fragment.
        final Intent proxyIntent = i_2.a(this, getString(StringResourceIds.levelup_activity_process_order));

        proxyIntent.putExtra(
                ProcessOrderActivity.launchSourceExtra,
                ProcessOrderStep.ORDER_AHEAD);
        // The error message is passed under ProcessOrderActivity.phoneNumberExtra.
        proxyIntent.putExtra(
                ProcessOrderActivity.phoneNumberExtra,
                reviewOrderErrorMessage);
        startActivityForResult(proxyIntent, RequestCode.PROCESS_ORDER.value);
    }

    /**
     * Sets the menu, filters the suggested orders against it and shows the initial state.
     */
    public final void setMenu(final Menu menu) {
        // The field is assigned before filtering, because filterSuggestedOrders reads this.menu.
        this.menu = menu;
        filterSuggestedOrders(suggestedOrders);
        showInitialState();
    }

    /**
     * Shows the landing page if it is enabled, otherwise the error in the menu fragment.
     *
     * @see #showLandingPage(CharSequence)
     * @see #showErrorDialog(CharSequence)
     */
    public void showErrorOrLanding(final CharSequence errorMessage) {
        // The landing page gets the message when it is enabled. Otherwise the menu fragment shows
        // it with no categories.
        if (getResources().getBoolean(BoolRes.levelup_is_order_ahead_landing_page_enabled)) {
            showLandingPage(errorMessage);
        } else {
            showErrorDialog(errorMessage);
        }
    }

    /**
     * Updates the given cart item.
     */
    public void updateCartItem(final IxleTraCartItem cartItem) {
        final Uri uri = IxleTraCartItemsContract.getContentUri(this);
        // Format with Locale.US produces "_id = ?". For ID 12, selectionArgs is ["12"].
        final String selection = String.format(Locale.US, "%s = ?", "_id");
        final String[] selectionArgs = {Long.toString(cartItem.getId().longValue())};
        final ContentValues values = IxleTraCartItemsContract.toContentValues(cartItem);
        // The update goes through applyCartOperation, so the cart's last change time is stamped as
        // well.
        applyCartOperation(ContentProviderOperation.newUpdate(uri)
                .withSelection(selection, selectionArgs)
                .withValues(values)
                .build());
    }

    public void animateContentVisibility(final boolean goingToShowContent) {
        // The content and progress views are looked up under android.R.id.content. A layout
        // without either one fails fast with an exception.
        final View rootView = getWindow().getDecorView();
        final View rootContainer = rootView.findViewById(android.R.id.content);
        if (rootContainer == null) {
            throw new IllegalStateException("No root view");
        }

        final View contentView = rootContainer.findViewById(IdRes.levelup_activity_content);
        if (contentView == null) {
            throw new RuntimeException(
                    "layout did not contain R.id.levelup_activity_content");
        }

        final View progressView = rootContainer.findViewById(android.R.id.progress);
        if (progressView == null) {
            throw new RuntimeException(
                    "layout did not contain android.R.id.progress");
        }

        // Animation is only desired if there is a state transition.
        final boolean animateTransition =
                goingToShowContent
                        ? contentView.getVisibility() != View.VISIBLE
                        : progressView.getVisibility() != View.VISIBLE;

        // The two views fade in opposite directions: showing content fades progress out and
        // content in, and hiding does the reverse.
        final int progressAnimationResId =
                goingToShowContent ? android.R.anim.fade_out : android.R.anim.fade_in;
        final int contentAnimationResId =
                goingToShowContent ? android.R.anim.fade_in : android.R.anim.fade_out;
        final int contentViewVisibility =
                goingToShowContent ? View.VISIBLE : View.GONE;
        final int progressViewVisibility =
                goingToShowContent ? View.GONE : View.VISIBLE;
        // The levelup_test resource turns animation off, so visibility changes land at once.
        final boolean shouldAnimate =
                animateTransition && !getResources().getBoolean(BoolRes.levelup_test);
        if (shouldAnimate) {
            progressView.startAnimation(AnimationUtils.loadAnimation(this, progressAnimationResId));
            contentView.startAnimation(AnimationUtils.loadAnimation(this, contentAnimationResId));
        } else {
            // Pending animations are cleared so a half-run fade cannot leave a view in the wrong
            // state.
            progressView.clearAnimation();
            contentView.clearAnimation();
        }

        // Visibility is set in both paths, after any animation starts. Content uses GONE rather
        // than INVISIBLE, so it takes no space while progress shows.
        progressView.setVisibility(progressViewVisibility);
        contentView.setVisibility(contentViewVisibility);
    }

    /**
     * Inserts a new cart item.
     */
    public void insertCartItem(final IxleTraCartItem cartItem) {
        final Uri uri = IxleTraCartItemsContract.getContentUri(this);
        // The insert goes through applyCartOperation, which also stamps last_cart_add_at.
        final ContentValues values = IxleTraCartItemsContract.toContentValues(cartItem);
        applyCartOperation(ContentProviderOperation.newInsert(uri)
                .withValues(values)
                .build());
    }

    /**
     * Only the in-memory selections and config row 1 are reset; cart items are not removed.
     * changeFulfillmentType calls this directly only when the cart is empty and otherwise asks
     * first.
     */
    public void resetCartForFulfillment(final OrderConveyance.FulfillmentType fulfillmentType) {
        animateContentVisibility(false);

        // The menu and suggested orders are dropped so showInitialState waits for fresh ones for
        // the new type.
        menu = null;

        pickupLocation = null;
        suggestedOrders = null;

        deliveryAddress = null;
        {
            final ContentValues values = new ContentValues();
            // Cart location, delivery address and menu URL become null, and the new type is stored
            // by its enum name.
            values.put("_id", Integer.valueOf(1));
            values.put("cart_location_id", (Long) null);
            values.put("delivery_address_id", (Long) null);
            values.put("fulfillment_type", fulfillmentType.name());
            values.put("menu_url", (String) null);
            i_2.a(
                    this, IxleTraConfigContract.getContentUri(this), values,
                    IxleTraConfigContract.getIdColumn());
        }
    }

    /**
     * Deletes a cart item.
     */
    public void removeCartItem(final long cartItemId) {
        final Uri uri = IxleTraCartItemsContract.getContentUri(this);
        // "_id = ?" with the ID as text. For example, 12 gives ["12"], and only that row is
        // deleted.
        final String selection = String.format(Locale.US, "%s = ?", "_id");
        final String[] selectionArgs = {Long.toString(cartItemId)};
        applyCartOperation(ContentProviderOperation.newDelete(uri)
                .withSelection(selection, selectionArgs)
                .build());
    }

    public static Controller.Result checkPermission(final Controller.Result result) {
        // PermissionDenied results are turned into an Error thrown out of the stream. Every other
        // result is returned unchanged.
        if (result instanceof Controller.Result.PermissionDenied) {
            throw new Error("Permission denied");
        }
        return result;
    }

    public void onSuggestedOrderSelected(final SuggestedOrder suggestedOrder) {
        // If the cart is empty, re-order directly. Otherwise, confirm that the old cart will be
        // replaced.
        if (cartItems.isEmpty()) {
            // An empty cart has nothing to lose, so the order is recreated without asking.
            recreateCartFromOrder(suggestedOrder);
        } else if (getSupportFragmentManager()
                .findFragmentByTag(RecreateOrderDialogFragment.class.getName()) == null) {

            final RecreateOrderDialogFragment recreateOrderFragment =
                    new RecreateOrderDialogFragment();
            recreateOrderFragment.putArguments(new Bundle(), suggestedOrder);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
            // Container ID 0 adds the DialogFragment without putting it in a view, so it shows as
            // a dialog window.
            transaction.add(
                    0,
                    recreateOrderFragment,
                    RecreateOrderDialogFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Fetches the pickup locations near the given device location.
     *
     * @param location the device location or {@code null} if unknown.
     */
    public final void fetchLocationsNear(final android.location.Location location) {
        // The location request that led here is released, so a later emission or error cannot
        // start a second nearby fetch.
        if (null != locationRequest) {
            locationRequest.unsubscribe();
        }

        final LocationRequestFactory requestFactory =
                new LocationRequestFactory(this, new CacheRetriever());
        // The long returned by i_2.a(this) is passed to newLocationsRequest as its merchant ID
        // argument.
        final long merchantId = i_2.a(this);

        // Get locations that end users can pick up.
        final Map<String, String> query = requestFactory.newLocationQuery(location);
        // Only locations offering pickup are requested, which matches the pickup picker this
        // feeds.
        query.put("fulfillment_types", "pickup");

        final AbstractRequest returnLocationRequest =
                requestFactory.newLocationsRequest(merchantId, query);

        final LocationListCallback callback =
                new LocationListCallback(returnLocationRequest, location);

        // LocationListCallback shows the landing page if enabled, then passes chooseLocation's
        // result to onPickupLocationSelected.
        LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), returnLocationRequest, callback);
    }

    public void fetchMenuForLocation(final long locationId) {
        // A previous menu load or save is cancelled, so only the latest request can call setMenu.
        if (null != menuRequest) {
            menuRequest.unsubscribe();
        }

        // The stored menu for the location is read on the io scheduler and passed to setMenu on
        // the main thread.
        menuRequest = new MenuStore(this)
                .loadMenu(locationId)
                .subscribeOn(((DefaultSchedulers) schedulers).io())
                .observeOn(((DefaultSchedulers) schedulers).mainThreadScheduler())
                .subscribe((rx.functions.Action1<Menu>) this::setMenu);
    }

    /**
     * Switches to the given pickup location and clears the cart if its menu differs from the
     * configured one.
     */
    public final void switchToPickupLocation(
            final IxleTraConfiguration configuration, final Location location) {
        // The URL is captured before setPickupLocation. The comparison then uses the configuration
        // passed in, taken before the switch. For example, configured "a" and new "b" with a
        // non-empty cart gives a cleared cart; "a" and "a" keeps it.
        final String pickupMenuUrl = location.getPickupMenuUrl();
        setPickupLocation(location);
        if (!cartItems.isEmpty() && !pickupMenuUrl.equals(configuration.getMenuUrl())) {
            clearCart();
        }
    }

    /**
     * Open the menu category fragment for a menu category group.
     *
     * @param menuCategoryGroupName Menu Category Group name
     */
    public void openMenuCategoryFragment(final String menuCategoryGroupName,
            final Long menuCategoryGroupId) {
        // The group name becomes the list title. A null group ID shows the top-level list of
        // groups and categories.
        final MenuListCategoryFragment menuCategoryFragment = new MenuListCategoryFragment();
        menuCategoryFragment
                .putCategoryArguments(new Bundle(), menuCategoryGroupName, menuCategoryGroupId,
                        getDeliveryMinimumAmount());
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Four animations are given, so the reverse slide also plays when this entry is popped
        // with Back.
        ft.setCustomAnimations(
                AnimRes.levelup_enter_from_right, AnimRes.levelup_exit_to_left,
                AnimRes.levelup_enter_from_left, AnimRes.levelup_exit_to_right);
        ft.addToBackStack((String) null);
        ft.replace(IdRes.levelup_activity_content, menuCategoryFragment,
                MenuListCategoryFragment.class.getName());
        ft.commit();
        // Content is shown right away, because these lists read the menu that is already loaded.
        animateContentVisibility(true);
    }

    /**
     * Open the menu item list fragment for a menu category.
     *
     * @param menuCategory Menu Category
     */
    public void openMenuCategory(final MenuCategory menuCategory) {
        // The category ID is unboxed into the arguments, and MenuListItemFragment looks the
        // category up in the activity's menu.
        final MenuListItemFragment menuItemFragment = new MenuListItemFragment();
        menuItemFragment.putItemArguments(new Bundle(), menuCategory.getName(),
                Long.valueOf(menuCategory.getId()), getDeliveryMinimumAmount());
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                AnimRes.levelup_enter_from_right, AnimRes.levelup_exit_to_left,
                AnimRes.levelup_enter_from_left, AnimRes.levelup_exit_to_right);
        ft.addToBackStack((String) null);
        ft.replace(IdRes.levelup_activity_content, menuItemFragment,
                MenuListItemFragment.class.getName());
        ft.commit();
        animateContentVisibility(true);
    }

    /**
     * Shows the landing page, unless there is no address label or the pickup location picker is
     * showing.
     */
    public void showLandingPage(final CharSequence errorMessage) {
        final androidx.fragment.app.Fragment locationPickerFragment =
                getSupportFragmentManager().findFragmentByTag(AbstractPickupLocationPickerFragment.class.getName());
        // An empty label (pickup with no location) or an open pickup picker stops the landing
        // page, so the picker is not covered by it.
        if (TextUtils.isEmpty(getAddressLabel()) || locationPickerFragment != null) {
            return;
        }

        final AbstractIxleTraLandingPageFragment landingPageFragment =
                new IxleTraLandingPageFragmentImpl();

        // The landing page gets the current type, label, suggested orders (possibly null), the
        // error and the delivery minimum.
        landingPageFragment.putArguments(
                new Bundle(),
                configuration.getFulfillmentType(),
                getAddressLabel(),
                suggestedOrders,
                errorMessage,
                getDeliveryMinimumAmount()
        );

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(
                IdRes.levelup_activity_content,
                landingPageFragment,
                AbstractIxleTraLandingPageFragment.class.getName());
        // There is no back stack entry, so the landing page replaces the whole content, and Back
        // leaves the activity instead of returning to it.
        ft.commit();

        // An address picker requested by an address edit reopens here for delivery carts. The flag
        // is cleared so it opens once.
        if (needsAddressPicker && configuration.isDeliveryOrder()) {
            showLocationOrAddressPicker();
            needsAddressPicker = false;
        }

        animateContentVisibility(true);
    }

    /**
     * Shows the menu fragment with the given categories and suggested orders.
     */
    public void showMenuFragment(
            final List<MenuCategory> categories,
            final List<SuggestedOrder> suggestedOrders,
            final CharSequence errorText,
            final boolean backStackOnChange) {
        // The title, error, type, label, categories, orders and minimum are handed over as
        // arguments. Categories and orders may both be null for an error view.
        final AbstractIxleTraMenuFragment menuFragement = createMenuFragment();
        menuFragement.putArguments(
                new Bundle(),
                getText(StringResourceIds.levelup_title_order_ahead),
                errorText,
                configuration.getFulfillmentType(),
                getAddressLabel(),
                categories,
                suggestedOrders,
                getDeliveryMinimumAmount()
        );

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Only the landing-page path pushes a back stack entry. The initial and error menus
        // replace the content outright.
        if (backStackOnChange) {
            ft.addToBackStack((String) null);
        }

        ft.replace(
                IdRes.levelup_activity_content,
                menuFragement,
                AbstractIxleTraMenuFragment.class.getName());
        ft.commit();

        // The picker opens on the first load if the resource forces a pick, or when an address
        // edit asked for it. Both flags are cleared first so the next menu show does not open it
        // again.
        if ((forceLocationPick && isFirstLoad) || needsAddressPicker) {
            isFirstLoad = false;
            needsAddressPicker = false;

            // Picking needs a known fulfillment type; with neither pickup nor delivery, the flags
            // are still cleared but no picker opens.
            if (configuration.isDeliveryOrder() || configuration.isPickupOrder()) {
                showLocationOrAddressPicker();
            }
        }

        animateContentVisibility(true);
    }

    /**
     * Shows the review order fragment.
     */
    public void showReviewOrderFragment(
            final IxleTraReviewOrderFragment fragment) {
        // The review screen is pushed so Back returns to the menu or landing page beneath it. It
        // is tagged by class name so onActivityResult can find it.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack((String) null);
        final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
        // Fragment open transition.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(IdRes.levelup_activity_content, fragment,
                IxleTraReviewOrderFragment.class.getName());
        transaction.commit();
    }

    /**
     * Applies a changed delivery address, asking to clear the cart first if it is not empty. If
     * there is no address, the user is asked to add one.
     *
     * @param updatedUserAddress the new delivery address or {@code null}.
     */
    public void handleDeliveryAddressChange(final UserAddress updatedUserAddress) {
        if (null != updatedUserAddress) {
            // With an empty cart, the address is applied directly. Otherwise the clear-cart dialog
            // carries it, and ClearCartConfirmListener acts on it.
            if (cartItems.isEmpty()) {
                setDeliveryAddress(updatedUserAddress);
            } else {
                final ClearCartDialogFragment fragment = new ClearCartDialogFragment();
                fragment.putArguments(new Bundle(), updatedUserAddress);
                showClearCartDialog(fragment);
            }
        } else {
            // A null address clears the saved IDs and the field, shows the requirement message,
            // and opens add-address on top.
            saveDeliveryAddressId(null);
            deliveryAddress = null;

            showErrorOrLanding(getString(StringResourceIds.levelup_order_ahead_add_delivery_address_required));
            startAddDeliveryAddress();
        }
    }

    /**
     * Applies the cart operation and records the time the cart was changed.
     *
     * @param operation the operation to apply to the cart.
     */
    public final void applyCartOperation(final ContentProviderOperation operation) {
        // Each cart change goes as a one-item batch to the cart URI's authority.
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<>();
        operations.add(operation);

        ContentProviderService.applyOperations(this,
                IxleTraCartItemsContract.getContentUri(this).getAuthority(),
                operations, null);

        // The change time comes from Clock.now() and is stored on config row 1 after the cart
        // write.
        final long touchedAt = Clock.now().getTime();

        final ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(1));
        values.put("last_cart_add_at", Long.valueOf(touchedAt));
        i_2.a(
                this, IxleTraConfigContract.getContentUri(this), values,
                IxleTraConfigContract.getIdColumn());
    }

    /**
     * @param fulfillmentType the target fulfillment type.
     */
    public void changeFulfillmentType(final OrderConveyance.FulfillmentType fulfillmentType) {
        // Setting isFirstLoad lets the forced location pick run again once the menu for the new
        // type is shown.
        isFirstLoad = true;

        // A non-empty cart needs confirmation. The dialog carries the target type, which its
        // onCreate turns back into the enum.
        if (!cartItems.isEmpty()) {
            final ClearCartDialogFragment fragment = new ClearCartDialogFragment();
            fragment.putArguments(new Bundle(), fulfillmentType);
            showClearCartDialog(fragment);
        } else {
            resetCartForFulfillment(fulfillmentType);
        }
    }

    /**
     * Show the clear cart dialog.
     *
     * @param fragment the dialog fragment to show.
     */
    public void showClearCartDialog(
            final ClearCartDialogFragment fragment) {
        // Check if dialog currently showing
        if (getSupportFragmentManager()
                .findFragmentByTag(ClearCartDialogFragment.class.getName()) == null) {

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
            transaction.add(
                    0,
                    fragment,
                    ClearCartDialogFragment.class.getName());
            // commitAllowingStateLoss lets this run from async callbacks after the state has been
            // saved. If the activity is recreated first, the dialog may be lost.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param menuItem is the {@link MenuItem} to show
     */
    public void onMenuItemClicked(final MenuItem menuItem) {
        // A resource flag decides between a full menu item screen and an in-place detail fragment.
        if (getResources().getBoolean(BoolRes.levelup_enable_menu_item_activity)) {
            openMenuItemScreen(menuItem.getId());
        } else {
            final AbstractIxleTraMenuItemDetailFragment fragment =
                    createMenuItemDetailFragment();
            // A null cart item means the detail fragment adds a new item rather than editing one.
            fragment.putArguments(new Bundle(), menuItem, null);

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack((String) null);
            final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
            // Fragment open transition.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(IdRes.levelup_activity_content,
                    fragment, AbstractIxleTraMenuItemDetailFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Start the process to recreate a cart from a suggested order.
     *
     * @param suggestedOrder the suggested order to recreate.
     */
    public final void recreateCartFromOrder(final SuggestedOrder suggestedOrder) {
        // Each suggested order item becomes a cart item. The local list shadows the cartItems
        // field, which does not change here.
        final List<IxleTraCartItem> cartItems = new ArrayList<>();
        for (SuggestedOrderItem item : suggestedOrder.getSuggestedOrderItems()) {
            cartItems.add(IxleTraCartItem.fromSuggestedOrderItem(item));
        }

        // A retained, viewless fragment does the provider swap so the work survives activity
        // recreation; it then shows review and removes itself.
        final RecreateOrderFragment fragment = new RecreateOrderFragment();
        fragment.putArguments(new Bundle(), cartItems);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) ft;
        transaction.add(0, fragment, RecreateOrderFragment.class.getName());
        transaction.commit();
    }

    public MenuItem findMenuItem(final long menuItemId) {
        // Linear search over all categories. The first matching item is returned, and null means
        // the ID is no longer on the menu.
        for (MenuCategory category : getMenuCategories(menu)) {
            for (MenuItem item : category.getItems()) {
                if (item.getId() == menuItemId) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * When the menu is loaded and a pickup location is known, the menu is saved for that
     * location before it is shown.
     *
     * @param menu the {@link Menu} which was loaded from the API.
     */
    public void onMenuLoaded(final Menu menu) {
        // Without a menu or a pickup location there is nothing to store, so the menu is applied at
        // once in the same way setMenu does.
        if (null == menu || null == pickupLocation) {
            this.menu = menu;
            filterSuggestedOrders(suggestedOrders);
            showInitialState();
            return;
        }

        // A pending save or load is cancelled so an older request cannot overwrite this menu.
        if (null != menuRequest) {
            menuRequest.unsubscribe();
        }

        new MenuStore(this);
        final long locationId = pickupLocation.getId();

        // The menu is saved for the location on the io scheduler. It is applied and shown only
        // after the save finishes, on the main thread.
        menuRequest = rx.Observable.fromCallable(new SaveMenuTask(locationId, menu))
                .subscribeOn(((DefaultSchedulers) schedulers).io())
                .observeOn(((DefaultSchedulers) schedulers).mainThreadScheduler())
                .subscribe(voidResult -> {
                    this.menu = menu;
                    filterSuggestedOrders(suggestedOrders);
                    showInitialState();
                });
    }

    public final Location chooseLocation(final LocationList locations) {
        // Null or empty input returns null, which onPickupLocationSelected turns into the
        // no-locations error.
        if (null == locations || locations.isEmpty()) {
            return null;
        }

        final LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // With GPS on, the first location in the list is taken as returned by the nearby query.
        if (null != locationManager && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return locations.get(0);
        }

        // Without GPS, try to remain on the last location.
        if (null != pickupLocation) {
            // Without GPS, the current location is kept even if it is not in the new list.
            return pickupLocation;
        }

        // Fall back to a pickup location.
        for (final Location location : locations) {
            // The first location with a pickup menu URL is used. For example, [no URL, URL "m"]
            // gives the second.
            if (null != location.getPickupMenuUrl()) {
                return location;
            }
        }

        // There were locations, but none of them are pickup locations.
        return null;
    }

    /**
     * Asks to confirm that the cart is replaced by a suggested order.
     */
    public static final class RecreateOrderDialogFragment extends DialogFragment {

        /**
         * The key for the suggested order.
         */
        public static final String SUGGESTED_ORDER_ARG =
                i_2.a(RecreateOrderDialogFragment.class, "mSuggestedOrder");

        /**
         * The {@link SuggestedOrder} to recreate.
         */
        public SuggestedOrder suggestedOrder;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The suggested order is read back from the same bundle putArguments filled, so it is
            // restored after recreation.
            suggestedOrder = (SuggestedOrder) getArguments().getParcelable(SUGGESTED_ORDER_ARG);
        }

        /**
         * @param args the bundle to update with the provided suggested order.
         */
        public void putArguments(
                final Bundle args, final SuggestedOrder suggestedOrder) {
            // setArguments keeps the bundle reference, so the parcelable added right after it is
            // still part of the arguments.
            super.setArguments(args);
            args.putParcelable(SUGGESTED_ORDER_ARG, suggestedOrder);
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
            alert.setTitle(StringResourceIds.levelup_order_ahead_recreate_order_title);
            alert.setMessage(StringResourceIds.levelup_order_ahead_recreate_order_message);
            alert.setNegativeButton(
                    StringResourceIds.levelup_order_ahead_recreate_order_negative_button_text,
                    null);
            // Only the positive button acts, through RecreateOrderConfirmListener. The negative
            // one just dismisses.
            alert.setPositiveButton(
                    StringResourceIds.levelup_order_ahead_recreate_order_positive_button_text,
                    new RecreateOrderConfirmListener(this));
            return alert.create();
        }
    }

    /**
     * Asks to confirm that the cart is cleared for a change of delivery address, pickup location
     * or fulfillment type.
     */
    public static final class ClearCartDialogFragment extends DialogFragment {

        /**
         * The key for the delivery address.
         */
        public static final String DELIVERY_ADDRESS_ARG =
                i_2.a(ClearCartDialogFragment.class, "mDeliveryAddress");

        /**
         * The key for the pickup location.
         */
        public static final String PICKUP_LOCATION_ARG =
                i_2.a(ClearCartDialogFragment.class, "mPickupLocation");

        /**
         * The key for the fulfillment type.
         */
        public static final String FULFILLMENT_TYPE_ARG =
                i_2.a(ClearCartDialogFragment.class, "mFulfillmentType");

        /**
         * The delivery address involved in changes we will make.
         */
        public UserAddress deliveryAddress;
        /**
         * The pickup location involved in the changes we will make.
         */
        public Location pickupLocation;
        /**
         * The fulfillment type involved in the changes we will make.
         */
        public OrderConveyance.FulfillmentType fulfillmentType;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Bundle args = getArguments();
            // At least one of address, location or type must be present. Each of the three
            // putArguments overloads sets exactly one, and which one is non-null tells
            // ClearCartConfirmListener what change to make.
            deliveryAddress = (UserAddress) args.getParcelable(DELIVERY_ADDRESS_ARG);
            pickupLocation = (Location) args.getParcelable(PICKUP_LOCATION_ARG);
            final String type = args.getString(FULFILLMENT_TYPE_ARG);
            if (type != null) {
                // The type is stored as a string and turned back with valueOf. That requires
                // toString to return the constant name, which is the enum default.
                fulfillmentType = OrderConveyance.FulfillmentType.valueOf(type);
            }

            if (deliveryAddress == null
                    && fulfillmentType == null
                    && pickupLocation == null) {
                throw new IllegalArgumentException(
                        "At least one argument must be provided.");
            }
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            // Dismissal covers both Cancel and Confirm. If the activity was opened with a new
            // pickup location that was never applied, it finishes instead of staying on the old
            // cart.
            super.onDismiss(dialog);

            final IxleTraActivity activity =
                    (IxleTraActivity) getActivity();

            if (null != activity
                    && IxleTraActivity.hasNewPickupLocation(activity)) {
                // Finish the activity if it was started with a new pickup location.
                activity.finish();
            }
        }

        /**
         * @param args the bundle to update with the provided location.
         */
        public void putArguments(
                final Bundle args, final Location pickupLocation) {
            // Like the other overloads, it sets the bundle first and then adds the value to the
            // same bundle.
            super.setArguments(args);
            args.putParcelable(PICKUP_LOCATION_ARG, pickupLocation);
        }

        /**
         * @param args the bundle to update with the provided fulfillment type.
         */
        public void putArguments(
                final Bundle args, final OrderConveyance.FulfillmentType type) {
            super.setArguments(args);
            // Stores type.toString(), which onCreate parses with valueOf.
            args.putString(FULFILLMENT_TYPE_ARG, type.toString());
        }

        /**
         * @param args the bundle to update with the provided address.
         */
        public void putArguments(
                final Bundle args, final UserAddress deliveryAddress) {
            super.setArguments(args);
            args.putParcelable(DELIVERY_ADDRESS_ARG, deliveryAddress);
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
            alert.setTitle(StringResourceIds.levelup_order_ahead_clear_cart_title);
            alert.setMessage(StringResourceIds.levelup_order_ahead_clear_cart_message);
            alert.setNegativeButton(
                    StringResourceIds.levelup_order_ahead_clear_cart_negative_button_text,
                    null);
            // The positive button runs ClearCartConfirmListener on this fragment. It reads the
            // field set in onCreate to apply the change.
            alert.setPositiveButton(
                    StringResourceIds.levelup_order_ahead_clear_cart_positive_button_text,
                    new ClearCartConfirmListener(this));
            return alert.create();
        }
    }

    /**
     * UserAddress refresh callback, which sets the delivery address in {@link IxleTraActivity}.
     */
    private static final class UserAddressRefreshCallback extends
            AbstractErrorHandlingCallback<UserAddress> {

        /**
         * Each callback has a CREATOR and a Parcel constructor so it can be written to and read
         * from a Parcel with the worker request.
         */
        public static final Parcelable.Creator<UserAddressRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(UserAddressRefreshCallback.class);

        public UserAddressRefreshCallback() {
        }

        @Override
        public UserAddress parseBody(
                final Context appContext,
                final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            final String body = response.body;
            // A missing body is turned into a ResponseException carrying the response, rather than
            // being parsed.
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }
            // The raw body string is parsed by UserAddressJsonFactory.
            return new UserAddressJsonFactory().from(body);
        }

        public UserAddressRefreshCallback(final Parcel in) {
            super(in);
        }

        /**
         * A null result is passed through too, and handleDeliveryAddressChange treats it as no
         * address.
         */
        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final UserAddress userAddress,
                final boolean isFullRefresh) {
            ((IxleTraActivity) activity).handleDeliveryAddressChange(userAddress);
        }

        /**
         * Any error sends null, so the saved address is cleared and the user is asked to add one.
         */
        @Override
        public void showErrorDialog(
                final androidx.fragment.app.FragmentActivity activity, final ApiResponse2 response,
                final boolean isRetry) {
            ((IxleTraActivity) activity).handleDeliveryAddressChange((UserAddress) null);
        }

        @Override
        public void onFinish(final androidx.fragment.app.FragmentActivity activity) {
        }

        @Override
        public void onStart(final androidx.fragment.app.FragmentActivity activity) {
        }
    }

    /**
     * UserAddressList refresh callback which sets the most recent delivery address in
     * {@link IxleTraActivity}.
     */
    public static class MostRecentDeliveryAddressRefreshCallback extends
            UserAddressListRefreshCallback {

        public static final Parcelable.Creator<MostRecentDeliveryAddressRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(MostRecentDeliveryAddressRefreshCallback.class);

        /**
         * @param worker the worker to execute.
         */
        public MostRecentDeliveryAddressRefreshCallback(final AbstractRequest worker) {
            super(worker, MostRecentDeliveryAddressRefreshCallback.class.getName());
        }

        public MostRecentDeliveryAddressRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final UserAddressList userAddressList,
                final boolean isFullRefresh) {
            final IxleTraActivity ixleTraActivity =
                    (IxleTraActivity) activity;

            // A null list is handled the same as a list with no delivery addresses.
            if (null == userAddressList) {
                ixleTraActivity.handleDeliveryAddressChange(null);
                return;
            }

            final List<UserAddress> addresses =
                    new ArrayList<>(userAddressList.size());
            for (final UserAddress address : userAddressList) {
                if (address.getAddressType() == UserAddress.AddressType.DELIVERY) {
                    addresses.add(address);
                }
            }

            if (addresses.isEmpty()) {
                ixleTraActivity.handleDeliveryAddressChange(null);
            } else {
                // The list is sorted with MostRecentAddressComparator and the first entry is
                // taken.
                Collections.sort(addresses, new MostRecentAddressComparator(this));
                ixleTraActivity.handleDeliveryAddressChange(addresses.get(0));
            }
        }
    }

    private static final class DeliveryLocationRefreshCallback extends
            AbstractRetryingRefreshCallback<Location> {

        public static final Parcelable.Creator<DeliveryLocationRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(DeliveryLocationRefreshCallback.class);

        /**
         * @param worker the worker to execute.
         */
        public DeliveryLocationRefreshCallback(final AbstractRequest worker) {
            super(worker, DeliveryLocationRefreshCallback.class.getName());
        }

        @Override
        public void onError(
                final androidx.fragment.app.FragmentActivity activity, final ApiResponse2 response,
                final boolean canRetry) {
            // Only 404 is handled here: no location delivers to the address, so the cart, menu and
            // location are cleared and the error text from the response is shown.
            if (response.status == ResponseStatus.ERROR_NOT_FOUND) {
                final IxleTraActivity ixleTraActivity =
                        (IxleTraActivity) activity;
                IxleTraActivity.clearCartAndLocation(ixleTraActivity);
                ixleTraActivity.showErrorOrLanding(
                        i_2.a(activity.getApplicationContext(), response));
            }
        }

        @Override
        public Location parseBody(
                final Context appContext,
                final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            final String body = response.body;
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }
            // Unlike the address factory, the location factory is given a JSONObject built from
            // the body.
            return new LocationJsonFactory().from(new JSONObject(body));
        }

        @Override
        public boolean shouldShowErrorDialog(
                final androidx.fragment.app.FragmentActivity activity, final ApiResponse2 response,
                final boolean canRetry) {
            // The generic error dialog is suppressed only for 404, which onError handles by
            // itself.
            return response.status != ResponseStatus.ERROR_NOT_FOUND;
        }

        public DeliveryLocationRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final Location location,
                final boolean isFullRefresh) {
            // The delivering location is stored through applyPickupLocation. pickupLocation then
            // holds it, and getDeliveryMinimumAmount reads from it.
            if (null != location) {
                ((IxleTraActivity) activity).applyPickupLocation(location);
            }
        }
    }

    private static final class CartLocationRefreshCallback extends
            AbstractRetryingRefreshCallback<Location> {

        public static final Parcelable.Creator<CartLocationRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(CartLocationRefreshCallback.class);

        /**
         * @param worker the worker to execute.
         */
        public CartLocationRefreshCallback(final AbstractRequest worker) {
            super(worker, CartLocationRefreshCallback.class.getName());
        }

        @Override
        public Location parseBody(
                final Context appContext,
                final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            final String body = response.body;
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }

            // The body is parsed the same way as for the delivery location.
            return new LocationJsonFactory().from(new JSONObject(body));
        }

        public CartLocationRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final Location location,
                final boolean isFullRefresh) {
            // The cart's saved location goes through selectPickupLocation, so a menu change can
            // still ask to clear the cart.
            if (null != location) {
                ((IxleTraActivity) activity).selectPickupLocation(location);
            }
        }
    }

    /**
     * Keeps the cart items of the activity up to date.
     */
    private final class CartItemsLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        public CartItemsLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(final androidx.loader.content.Loader loader, final Object data) {
            final List list = (List) data;
            // Results arriving while the activity finishes are dropped.
            if (!IxleTraActivity.this.isFinishing()) {
                (new Object[1])[0] = list;
                // The loader's list replaces cartItems, which is how provider writes show up in
                // the emptiness checks used throughout the activity.
                IxleTraActivity.this.cartItems = list;
            }
        }

        @Override
        public androidx.loader.content.Loader<List<IxleTraCartItem>> onCreateLoader(
                final int id, final Bundle args) {
            // The loader is created with two null arguments.
            return new IxleTraCartItemLoader(IxleTraActivity.this, null, null);
        }

        @Override
        public void onLoaderReset(final androidx.loader.content.Loader loader) {
        }
    }

    public static class LocationListCallback
            extends AbstractLocationListRefreshCallback {

        public static final Parcelable.Creator<LocationListCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(LocationListCallback.class);

        /**
         * @param worker the worker to execute.
         * @param location the device location or {@code null} if not available.
         */
        public LocationListCallback(
                final AbstractRequest worker,
                final android.location.Location location) {
            super(worker, LocationListCallback.class.getName());
        }

        public LocationListCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final LocationList locations,
                final boolean isFullRefresh) {
            final IxleTraActivity ixleTraActivity = (IxleTraActivity) activity;

            // The landing page is shown before the location is chosen, so it is in place when the
            // pick result arrives.
            if (activity.getResources().getBoolean(BoolRes.levelup_is_order_ahead_landing_page_enabled)) {
                ixleTraActivity.showLandingPage((CharSequence) null);
            }

            // chooseLocation's result, including null, goes through the same path as a user pick.
            ixleTraActivity.onPickupLocationSelected(ixleTraActivity.chooseLocation(locations));
        }
    }

    private final class CartConfigurationCallback extends ConfigLoaderCallbacks {

        public CartConfigurationCallback() {
            super(IxleTraActivity.this);
        }

        /**
         * The configuration should be updated if the cart location changed to a real ID while
         * neither a menu nor a location is loaded.
         */
        public final boolean hasCartLocationChanged(
                final IxleTraConfiguration newConfiguration) {
            final IxleTraConfiguration cachedConfiguration = IxleTraActivity.this.configuration;
            // A null cached configuration counts as a null cart location ID.
            final Long cachedConfigurationCartLocationId =
                    null == cachedConfiguration
                            ? null : cachedConfiguration.getCartLocationId();
            final Long newConfigurationCartLocationId = newConfiguration.getCartLocationId();

            // Null-safe comparison. For example, cached 5 and new 5 give false; cached null and
            // new 7 give true; cached 5 and new null give true.
            final boolean cartLocationChanged =
                    (null != newConfigurationCartLocationId)
                            ? !newConfigurationCartLocationId.equals(cachedConfigurationCartLocationId)
                            : cachedConfigurationCartLocationId != null;

            // The change counts only if the new ID is set, is not -1, and neither a menu nor a
            // pickup location is loaded. For example, cached null, new 7, no menu and no location
            // gives true; new -1 gives false.
            return cartLocationChanged
                    && newConfiguration.getCartLocationId() != null
                    && newConfiguration.getCartLocationId().longValue() != -1L
                    && (IxleTraActivity.this.menu == null
                    && IxleTraActivity.this.pickupLocation == null);
        }
    }

    /**
     * Recreates the cart from a list of items and then shows the review order screen.
     */
    public static final class RecreateOrderFragment extends androidx.fragment.app.Fragment {

        /**
         * The key for the cart items of the recreate order fragment.
         */
        public static final String CART_ITEMS_ARG =
                i_2.a(RecreateOrderFragment.class, "mCartItems");
        /**
         * List of cart items from the suggested order.
         */
        public List<IxleTraCartItem> cartItems;
        /**
         * {@link AsyncTask} to replace the cart items.
         */
        public RecreateOrderTask recreateTask;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The instance is retained so recreateTask and its state survive a configuration
            // change.
            setRetainInstance(true);
            // The items are read back from the ArrayList that putArguments stored.
            cartItems = getArguments().getParcelableArrayList(CART_ITEMS_ARG);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (null != recreateTask) {
                // cancel(false) does not interrupt a running batch. It only stops onPostExecute
                // from running.
                recreateTask.cancel(false);
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            // The task starts on the first resume only. If it finished while paused, the dismiss
            // happens here instead, because onPostExecute skips it when not resumed.
            if (null == recreateTask) {
                recreateTask = new RecreateOrderTask();
                recreateTask.execute();
            } else if (recreateTask.getStatus() == AsyncTask.Status.FINISHED) {
                recreateAndDismiss();
            }
        }

        /**
         * Shows the review order screen and removes this fragment.
         */
        public final void recreateAndDismiss() {
            ((IxleTraActivity) requireActivity()).showReviewOrder();

            // The fragment removes itself after asking for the review screen, so it does not run
            // again.
            final FragmentTransaction ft = requireFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }

        /**
         * @param args the bundle to update with the list of cart items.
         */
        public void putArguments(
                final Bundle args, final List<IxleTraCartItem> cartItems) {
            super.setArguments(args);
            // The list is copied into an ArrayList because putParcelableArrayList needs that type.
            args.putParcelableArrayList(CART_ITEMS_ARG,
                    new ArrayList<>(cartItems));
        }

        /**
         * Replaces the cart with the given {@link IxleTraCartItem}s.
         */
        private final class RecreateOrderTask extends AsyncTask<Void, Void, Void> {

            /**
             * The application context.
             */
            public final Context context = requireContext().getApplicationContext();

            /**
             * The context field is initialised when the task is created on the main thread, so the
             * background work does not use the fragment.
             */
            @Override
            protected Void doInBackground(final Void... params) {

                // Remove the old cart and add the new cart's items.
                {
                    final Uri uri = IxleTraCartItemsContract.getContentUri(context);
                    {
                        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                        // The delete with no selection comes first in the same operation list as
                        // the inserts, so the old cart is removed before the suggested order's
                        // items are added.
                        operations.add(ContentProviderOperation.newDelete(uri).build());
                        for (final IxleTraCartItem item : cartItems) {
                            operations.add(ContentProviderOperation.newInsert(uri)
                                    .withValues(IxleTraCartItemsContract.toContentValues(item))
                                    .build());
                        }
                        // The whole delete-and-insert list is handed to i_2.a with the cart
                        // authority.
                        i_2.a(context, uri.getAuthority(), operations);
                    }
                }

                // Record when this cart was modified.
                {
                    final ContentValues timestamp = new ContentValues();
                    timestamp.put("_id", Integer.valueOf(1));
                    // The recreated cart counts as a cart change, just as applyCartOperation
                    // stamps one.
                    timestamp.put("last_cart_add_at",
                            Long.valueOf(Clock.now().getTime()));
                    i_2.a(context, IxleTraConfigContract.getContentUri(context),
                            timestamp, IxleTraConfigContract.getIdColumn());
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                super.onPostExecute(result);
                // When not resumed, the work waits for onResume, which sees FINISHED and
                // dismisses.
                if (isResumed()) {
                    recreateAndDismiss();
                }
            }
        }
    }

    public static final class IxleTraDeliveryAddressPickerFragmentImpl extends
            AbstractDeliveryAddressPickerFragment {

        /**
         * The key for the user address ID.
         */
        public static final String USER_ADDRESS_ID_ARG =
                i_2.a(IxleTraDeliveryAddressPickerFragmentImpl.class, "mUserAddressId");
        /**
         * The key for the cart is empty value.
         */
        public static final String CART_IS_EMPTY_ARG =
                i_2.a(IxleTraDeliveryAddressPickerFragmentImpl.class, "mCartIsEmpty");
        /**
         * The currently selected address.
         */
        public Long userAddressId = 0L;
        /**
         * {@code true} if the current cart is empty.
         */
        public boolean cartIsEmpty = true;

        /**
         * @param args the argument bundle to update.
         * @param userAddressId the currently selected address id.
         * @param cartIsEmpty whether the cart is empty.
         */
        public void putArguments(
                final Bundle args,
                final Long userAddressId,
                final boolean cartIsEmpty) {
            super.setArguments(args);
            // The ID is unboxed, so a non-null ID is needed; showLocationOrAddressPicker passes
            // deliveryAddress's ID.
            args.putLong(USER_ADDRESS_ID_ARG, userAddressId);
            args.putBoolean(CART_IS_EMPTY_ARG, cartIsEmpty);
        }

        @Override
        public void onDeliveryAddressSelected(final UserAddress userAddress) {
            // The picker is popped before the activity acts, so a clear-cart dialog or progress
            // view shows over the earlier screen.
            requireFragmentManager().popBackStack();
            ((IxleTraActivity) requireActivity()).handleDeliveryAddressChange(userAddress);
        }

        @Override
        public void onAddressChosen(final UserAddress updatedUserAdress) {
            // Editing the selected address (IDs equal) with items in the cart asks first. For
            // example, selected 5, edited 5, non-empty cart gives the dialog; edited 6 opens the
            // editor directly.
            if (userAddressId.longValue() == updatedUserAdress.getId() && !cartIsEmpty) {
                // Editing the current address clears the cart, so ask first.
                final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                alert.setTitle(StringResourceIds.levelup_order_ahead_edit_address_clear_cart_dialog_title);
                alert.setMessage(StringResourceIds.levelup_order_ahead_edit_address_clear_cart_dialog_message);
                alert.setPositiveButton(
                        StringResourceIds.levelup_generic_ok,
                        (dialog1, which) -> openEditAddress(updatedUserAdress));
                alert.setNegativeButton(
                        StringResourceIds.levelup_generic_cancel,
                        null);
                alert.show();
            } else {
                openEditAddress(updatedUserAdress);
            }
        }

        /**
         * Opens the {@link EditDeliveryAddressActivity} with {@code userAddress}.
         * @param userAddress the {@link UserAddress} to edit.
         */
        public final void openEditAddress(final UserAddress userAddress) {
            final Intent intent = i_2.a(
                    requireContext(), StringResourceIds.levelup_activity_add_delivery_address);
            EditDeliveryAddressActivity.Companion.putUserAddress(intent, userAddress);
            // Started from the activity, so the result reaches IxleTraActivity.onActivityResult
            // and not this fragment.
            requireActivity().startActivityForResult(intent, IxleTraActivity.REQUEST_EDIT_DELIVERY_ADDRESS);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments, the defaults stay: ID 0 and an empty cart.
            if (getArguments() != null) {
                userAddressId = getArguments().getLong(USER_ADDRESS_ID_ARG);
                cartIsEmpty = getArguments().getBoolean(CART_IS_EMPTY_ARG);
            }
        }

        @Override
        public void onAddAddressClicked() {
            // The picker is popped before add-address opens, so on return the picker is not left
            // underneath.
            requireFragmentManager().popBackStack();
            ((IxleTraActivity) requireActivity()).startAddDeliveryAddress();
        }
    }

    public static final class IxleTraPickupLocationPickerFragmentImpl extends
            AbstractPickupLocationPickerFragment {

        /**
         * After selecting a location, go back to the previous screen.
         */
        @Override
        public void onLocationSelected(final Location location) {
            // The picker is popped before the selection is applied, so a clear-cart dialog shows
            // over the earlier screen.
            requireFragmentManager().popBackStack();
            ((IxleTraActivity) requireActivity()).onPickupLocationSelected(location);
        }
    }

    /**
     * Fragment that lists menu categories and menu category groups.
     */
    public static class MenuListCategoryFragment extends
            MenuListFragment {

        /**
         * The key for the menu category group ID.
         */
        public static final String GROUP_ID_ARG =
                i_2.a(MenuListItemFragment.class, "groupId");

        @Override
        public List<? extends TypedListItem> createSections() {
            final List<TypedListItem> sections = new ArrayList<>();

            // A missing group ID reads as 0, which selects the top-level list;
            // putCategoryArguments leaves it out when given a null ID.
            final long groupId = getArguments().getLong(GROUP_ID_ARG);

            // Inside a group, only the categories with that group ID are listed, and hidden ones
            // are skipped.
            if (groupId != 0L) {
                final List<MenuCategory> menuCategories = new ArrayList<>();

                for (MenuCategory category : getCategories()) {
                    if (category.getCategoryGroupId() == groupId) {
                        menuCategories.add(category);
                    }
                }

                sections.addAll(toCategoryItems(menuCategories));
            } else {
                // Show the list of available groups and ungrouped categories
                List<MenuCategoryGroup> categoryGroups = getOrderActivity().menu.getCategoryGroups();
                if (categoryGroups == null) {
                    categoryGroups = Collections.emptyList();
                }

                List<MenuCategory> categories;
                if (categoryGroups.isEmpty()) {
                    categories = getCategories();
                } else {
                    // Categories whose group ID is not a known group are listed ungrouped. For
                    // example, groups {10, 11} with categories in 10, 12 and 11 leave only the one
                    // in 12 at top level.
                    Set<Long> categoryGroupIds = new HashSet<>();
                    List<MenuCategory> menuCategories = getCategories();
                    for (MenuCategoryGroup group : categoryGroups) {
                        categoryGroupIds.add(group.getId());
                    }

                    categories = new ArrayList<>();
                    for (MenuCategory category : menuCategories) {
                        if (!categoryGroupIds.contains(category.getCategoryGroupId())) {
                            categories.add(category);
                        }
                    }
                }

                List<MenuCategoryListItem> groups = new ArrayList<>();
                for (MenuCategoryGroup group : categoryGroups) {
                    // Hidden groups are skipped. Group entries are built with type value 2,
                    // category entries with 1.
                    if (!group.isHidden()) {
                        groups.add(new MenuCategoryListItem(group.getId(), group.getName(),
                                getOrderActivity().getStaticMapUrl(group.getImageUrl()),
                                2));
                    }
                }

                List<MenuCategoryListItem> menuCategoryItems = toCategoryItems(categories);

                // A resource flag decides whether groups are listed before the ungrouped
                // categories or after them.
                if (getResources().getBoolean(
                        BoolRes.levelup_enable_display_menu_category_groups_before_categories)) {
                    sections.addAll(groups);
                    sections.addAll(menuCategoryItems);
                } else {
                    sections.addAll(menuCategoryItems);
                    sections.addAll(groups);
                }
            }

            return sections;
        }

        @Override
        public void loadMenu() {
            // This fragment's loadMenu opens the review screen instead of loading anything.
            getOrderActivity().showReviewOrder();
        }

        /**
         * @return List of MenuCategory in the current menu.
         */
        public final List<MenuCategory> getCategories() {
            // Reads the activity's live menu each time, so it requires a loaded menu.
            return getOrderActivity().menu.getCategories();
        }

        /**
         * @return List of MenuCategoryGroup in the current menu.
         */
        public final List<MenuCategoryGroup> getCategoryGroups() {
            // A null group list comes back as an empty list so callers can iterate without a null
            // check.
            List<MenuCategoryGroup> categoryGroups = getOrderActivity().menu.getCategoryGroups();
            if (categoryGroups == null) {
                categoryGroups = Collections.emptyList();
            }
            return categoryGroups;
        }

        /**
         * @return the IxleTraActivity that this fragment is attached to
         */
        public final IxleTraActivity getOrderActivity() {
            return (IxleTraActivity) requireActivity();
        }

        /**
         * Bind the menu category group (by id) and minimum delivery amount to fragment arguments.
         */
        public void putCategoryArguments(final Bundle args, final String name,
                final Long id, final MonetaryValue minimumAmount) {
            // The base arguments take the name and minimum. The group ID is added only when
            // present.
            super.putMenuListArguments(args, name, minimumAmount);

            if (id != null) {
                args.putLong(GROUP_ID_ARG, id);
            }
        }

        public final List<MenuCategoryListItem> toCategoryItems(final List<MenuCategory> categories) {
            List<MenuCategoryListItem> menuCategoryListItems = new ArrayList<>();
            for (MenuCategory category : categories) {
                // Hidden categories are skipped, and each image URL goes through getStaticMapUrl,
                // which gives "" when there is none.
                if (!category.isHidden()) {
                    menuCategoryListItems.add(
                            new MenuCategoryListItem(category.getId(),
                                    category.getName(),
                                    getOrderActivity().getStaticMapUrl(category.getImageUrl()),
                                    1));
                }
            }
            return menuCategoryListItems;
        }

        @Override
        public void onCartTotalChanged(final long id) {
            final IxleTraActivity activity = getOrderActivity();
            MenuCategoryGroup group;

            // The ID is first matched against groups. Without a break, the last matching group
            // wins.
            List<MenuCategoryGroup> groups = getCategoryGroups();
            if (groups != null) {
                group = null;
                for (MenuCategoryGroup g : groups) {
                    if (g.getId() == id) {
                        group = g;
                    }
                }
            } else {
                group = null;
            }

            // No matching group means the ID is treated as a category, which opens its item list.
            // An ID matching neither does nothing.
            if (group == null) {
                MenuCategory category = null;
                for (MenuCategory iCategory : getCategories()) {
                    if (iCategory.getId() == id) {
                        category = iCategory;
                        break;
                    }
                }
                if (category != null) {
                    activity.openMenuCategory(category);
                }
            } else {
                // A group opens a nested category list filtered to that group.
                activity.openMenuCategoryFragment(group.getName(), Long.valueOf(id));
            }
        }
    }

    public static class MenuListItemFragment extends
            MenuListFragment {

        /**
         * The key for the menu category ID.
         */
        public static final String CATEGORY_ID_ARG =
                i_2.a(MenuListItemFragment.class, "categoryId");

        /**
         * The menu items of the category by ID.
         */
        public final androidx.collection.LongSparseArray<MenuItem> menuItemCache = new androidx.collection.LongSparseArray<>(10);

        @Override
        public List<? extends TypedListItem> createSections() {
            // The category is found by ID in the live menu; the ID must exist, since the loop over
            // its items needs a category.
            final long categoryId = getArguments().getLong(CATEGORY_ID_ARG);

            final Menu menu = getOrderActivity().menu;

            MenuCategory category = null;
            for (MenuCategory iCategory : menu.getCategories()) {
                if (iCategory.getId() == categoryId) {
                    category = iCategory;
                    break;
                }
            }

            List<TypedListItem> sections = new ArrayList<>();
            for (MenuItem menuItem : category.getItems()) {
                // Every item, hidden or not, is cached by ID, so onCartTotalChanged can resolve
                // any item listed in this category.
                menuItemCache.put(menuItem.getId(), menuItem);
                if (!menuItem.isHidden()) {
                    // An item whose default price amount is 0 is flagged free. Each entry is built
                    // with type value 3.
                    final boolean isFree = menuItem.getPriceWithDefaultsAmount().getAmount() == 0L;
                    sections.add(
                            new MenuItemListItem(
                                    menuItem.getId(),
                                    menuItem.getName(),
                                    getOrderActivity()
                                            .getStaticMapUrl(menuItem.getImageUrl()),
                                    CartItemDescriber.describe(requireContext(), menuItem).build(),
                                    menuItem.getPriceWithDefaultsAmount()
                                            .getFormattedAmountWithCurrencySymbol(requireContext()),
                                    3,
                                    isFree));
                }
            }
            return sections;
        }

        @Override
        public void loadMenu() {
            getOrderActivity().showReviewOrder();
        }

        /**
         * @return the IxleTraActivity that this fragment is attached to
         */
        public final IxleTraActivity getOrderActivity() {
            return (IxleTraActivity) requireActivity();
        }

        /**
         * Bind the menu category (by id) and minimum delivery amount to fragment arguments.
         */
        public void putItemArguments(
                final Bundle args,
                final String categoryName,
                final Long categoryId, final MonetaryValue minimumAmount) {
            super.putMenuListArguments(args, categoryName, minimumAmount);
            // The category ID is unboxed, so openMenuCategory must pass a non-null ID; it passes
            // the category's own.
            args.putLong(CATEGORY_ID_ARG, categoryId);
        }

        @Override
        public void onCartTotalChanged(final long id) {
            // The ID is resolved from the cache filled in createSections, and a missing ID passes
            // null on.
            getOrderActivity().onMenuItemClicked(menuItemCache.get(id, null));
        }
    }

    public static class IxleTraMenuItemDetailFragmentImpl extends
            AbstractIxleTraMenuItemDetailFragment {

        /**
         * @return the {@link IxleTraActivity} hosting this fragment.
         */
        public final IxleTraActivity getOrderActivity() {
            return (IxleTraActivity) requireActivity();
        }

        @Override
        public void onAddToCart(final IxleTraCartItem cartItem) {
            // The provider insert comes before the pop, and the cart loader then updates
            // cartItems.
            getOrderActivity().insertCartItem(cartItem);
            requireFragmentManager().popBackStack();
        }

        @Override
        public void onUpdateCart(
                final IxleTraCartItem cartItem) {
            // Updates the existing cart row by its ID, then returns to the previous screen.
            getOrderActivity().updateCartItem(cartItem);
            requireFragmentManager().popBackStack();
        }

        @Override
        public void onRemoveFromCart(
                final IxleTraCartItem cartItem) {
            // The ID is unboxed, so the cart item must already have one, as rows read back from
            // the provider do.
            getOrderActivity().removeCartItem(cartItem.getId().longValue());
            requireFragmentManager().popBackStack();
        }
    }

    public static class IxleTraMenuFragmentImpl extends
            AbstractIxleTraMenuFragment {

        @Override
        public void onMenuReady() {
            // onMenuReady switches the cart to DELIVERY through the same confirm-or-reset path as
            // the landing page.
            getIxleTraActivity().changeFulfillmentType(OrderConveyance.FulfillmentType.DELIVERY);
        }

        @Override
        public void onCartUpdated() {
            // onCartUpdated opens the location or address picker for the current type.
            getIxleTraActivity().showLocationOrAddressPicker();
        }

        @Override
        public void onFulfillmentChanged() {
            // onFulfillmentChanged switches the cart to PICKUP.
            getIxleTraActivity().changeFulfillmentType(OrderConveyance.FulfillmentType.PICKUP);
        }

        @Override
        public void onLocationPicked() {
            // onLocationPicked opens the review screen.
            getIxleTraActivity().showReviewOrder();
        }

        @Override
        public void onMenuItemSelected(final MenuItem menuItem) {
            getIxleTraActivity().onMenuItemClicked(menuItem);
        }

        @Override
        public void onSuggestedOrderSelected(final SuggestedOrder suggestedOrder) {
            getIxleTraActivity().onSuggestedOrderSelected(suggestedOrder);
        }
    }

    public static class IxleTraLandingPageFragmentImpl extends AbstractIxleTraLandingPageFragment {

        /**
         * Tells {@link IxleTraActivity} to change the cart fulfillment type to pickup.
         */
        @Override
        public void openPickup() {
            // Goes through changeFulfillmentType, so a non-empty cart is confirmed before the
            // switch.
            getOrderActivity().changeFulfillmentType(OrderConveyance.FulfillmentType.PICKUP);
        }

        /**
         * Open the menu if the pickup location is set.
         */
        @Override
        public void openMenu() {
            // Without a pickup location there is no menu to show, so the tap is ignored.
            if (null != getOrderActivity().pickupLocation) {
                showMenuOrDelivery();
            }
        }

        /**
         * @return the activity attached to this fragment as an {@link IxleTraActivity}.
         */
        public final IxleTraActivity getOrderActivity() {
            return (IxleTraActivity) requireActivity();
        }

        /**
         * @return {@code true} if both the menu list and the landing page are enabled.
         */
        public boolean isMenuListEnabled() {
            // The category list needs both the menu list flag and the landing page flag; either
            // one off falls back to the plain menu.
            return getResources().getBoolean(BoolRes.levelup_is_order_ahead_menu_list_enabled)
                    && getResources().getBoolean(
                    BoolRes.levelup_is_order_ahead_landing_page_enabled);
        }

        /**
         * Either shows the menu category list or the menu.
         */
        public final void showMenuOrDelivery() {
            if (isMenuListEnabled()) {
                // A null group ID opens the top-level categories list.
                getOrderActivity().openMenuCategoryFragment(getString(
                        StringResourceIds.levelup_title_menu), null);
            } else {
                // Passing true pushes the menu on the back stack so Back returns to the landing
                // page.
                getOrderActivity().showMenuOrLanding(true);
            }
        }

        /**
         * Shows the menu and then the chosen suggested order.
         */
        @Override
        public void openSuggestedOrder(final SuggestedOrder suggestedOrder) {
            // The menu is shown first, so a confirm dialog, or the review shown after recreation,
            // sits on top of it.
            showMenuOrDelivery();
            getOrderActivity().onSuggestedOrderSelected(suggestedOrder);
        }

        /**
         * Tells {@link IxleTraActivity} to change the cart fulfillment type to delivery.
         */
        @Override
        public void openDelivery() {
            // Goes through changeFulfillmentType, which confirms first if the cart has items.
            getOrderActivity().changeFulfillmentType(OrderConveyance.FulfillmentType.DELIVERY);
        }

        /**
         * Tells {@link IxleTraActivity} to show the location or address picker.
         */
        @Override
        public void openLocationPicker() {
            // The picker type follows the cart's current fulfillment type.
            getOrderActivity().showLocationOrAddressPicker();
        }
    }

    private static final class IxleTraSuggestedOrderRefreshCallback extends
            AbstractRetryingRefreshCallback<SuggestedOrderList> {

        public static final Parcelable.Creator<IxleTraSuggestedOrderRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(IxleTraSuggestedOrderRefreshCallback.class);

        /**
         * @param worker the worker to execute.
         */
        public IxleTraSuggestedOrderRefreshCallback(final AbstractRequest worker) {
            super(worker, IxleTraSuggestedOrderRefreshCallback.class.getName());
        }

        @Override
        public SuggestedOrderList parseBody(
                final Context appContext,
                final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            final String body = response.body;
            // A missing body becomes a ResponseException instead of an empty list.
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }

            // The body is parsed as a list and wrapped in a SuggestedOrderList.
            return new SuggestedOrderList(new SuggestedOrderJsonFactory().fromList(body));
        }

        public IxleTraSuggestedOrderRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final SuggestedOrderList suggestedOrderList,
                final boolean isFullRefresh) {
            final IxleTraActivity ixleTraActivity = (IxleTraActivity) activity;
            // The orders are filtered against the menu when it is loaded and stored as-is
            // otherwise. showInitialState then proceeds if the menu is also present.
            ixleTraActivity.filterSuggestedOrders(suggestedOrderList.getOrders());
            ixleTraActivity.showInitialState();
        }
    }

    private static final class IxleTraMenuRefreshCallback extends AbstractRetryingRefreshCallback<Menu> {

        public static final Parcelable.Creator<IxleTraMenuRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(IxleTraMenuRefreshCallback.class);

        /**
         * @param worker the worker to execute.
         */
        public IxleTraMenuRefreshCallback(final AbstractRequest worker) {
            super(worker, IxleTraMenuRefreshCallback.class.getName());
        }

        @Override
        public Menu parseBody(final Context appContext, final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            final String body = response.body;
            // A missing body becomes a ResponseException instead of a null menu.
            if (null == body) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }
            // The raw body string is parsed by MenuJsonFactory.
            return new MenuJsonFactory().from(body);
        }

        public IxleTraMenuRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(
                final androidx.fragment.app.FragmentActivity activity,
                final Menu menu,
                final boolean isFullRefresh) {
            ((IxleTraActivity) activity).onMenuLoaded(menu);
        }
    }
}

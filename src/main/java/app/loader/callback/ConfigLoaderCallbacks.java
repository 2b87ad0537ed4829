/*
 * Applies a non-null configuration delivered by the configuration loader to the activity,
 * comparing it with the activity's current configuration and starting only the fetches whose
 * inputs changed. Each comparison reads activity.configuration as the previous state, and that
 * field is replaced only at the very end, so every check in one call sees the same old value. The
 * work splits into three exclusive paths: an expired cart is cleared, a pending new pickup
 * location is switched to, or a series of independent checks fetches the cart location, delivery
 * address, menu or a location fix. Subclasses decide through hasCartLocationChanged whether the
 * cart location must be loaded.
 */
package app.loader.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.IxleTraConfigurationLoader;
import app.provider.IxleTraConfigContract;
import app.util.Clock;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;
import com.meldelia.levelup.ui.activity.IxleTraActivity;

import d.k.a.a.f.g.i_2;

/**
 * Applies each loaded {@link IxleTraConfiguration} to the {@link IxleTraActivity}.
 */
public abstract class ConfigLoaderCallbacks implements LoaderManager.LoaderCallbacks<IxleTraConfiguration> {

    /**
     * Must be an IxleTraActivity, because getActivity casts it to one.
     */
    public final Context context;

    public ConfigLoaderCallbacks(Context context) {
        this.context = context;
    }

    /**
     * @return The activity the configuration is applied to.
     */
    protected IxleTraActivity getActivity() { return (IxleTraActivity) context; }

    /**
     * @param configuration The newly loaded configuration.
     * @return Whether the cart location of {@code configuration} must be loaded.
     */
    protected abstract boolean hasCartLocationChanged(IxleTraConfiguration configuration);

    @Override
    public void onLoadFinished(Loader<IxleTraConfiguration> loader,
                               IxleTraConfiguration newConfiguration) {
        // A null configuration is ignored entirely, so the activity keeps its current
        // configuration.
        if (newConfiguration != null) {
            final IxleTraActivity activity = getActivity();

            // Null on the first load, in which case every previous value below is treated as null.
            final IxleTraConfiguration previous = activity.configuration;
            final Long previousLastCartAddAt =
                    previous == null ? null : previous.getLastCartAddAt();
            final Long lastCartAddAt = newConfiguration.getLastCartAddAt();
            // Null-safe inequality: old 1000 and new 2000 is a change, old null and new 1000 is a
            // change, both null is not.
            final boolean lastCartAddChanged = lastCartAddAt != null
                    ? !lastCartAddAt.equals(previousLastCartAddAt) : previousLastCartAddAt != null;

            // Expiry is checked only when the last cart add time changed. The age is now minus
            // lastCartAddAt; for example, 5000 minus 1000 gives an age of 4000 ms, which is
            // compared with MENU_CACHE_MAX_AGE_MILLIS.
            if (lastCartAddChanged && newConfiguration.getLastCartAddAt() != null
                    && Clock.now().getTime() - newConfiguration.getLastCartAddAt().longValue()
                    >= IxleTraActivity.MENU_CACHE_MAX_AGE_MILLIS) {
                // The cart is too old: clear it from the stored configuration.
                ContentValues values = new ContentValues();
                // These values null out the cart location, the last pickup location and the menu
                // URL for the stored row.
                values.put("_id", Integer.valueOf(1));
                values.put("cart_location_id", (Long) null);
                values.put("last_pickup_location_id", (Long) null);
                values.put("menu_url", (String) null);
                i_2.a(activity, IxleTraConfigContract.getContentUri(activity), values,
                        IxleTraConfigContract.getIdColumn());
                // The activity's own cart and location are cleared as well, and none of the later
                // checks run for this configuration.
                IxleTraActivity.clearCartAndLocation(activity);
            } else if (IxleTraActivity.hasNewPickupLocation(activity)) {
                // Reached only when the cart was not expired; a new pickup location reported by
                // the activity takes priority over all the per-field checks below.
                activity.switchToPickupLocation(newConfiguration,
                        IxleTraActivity.getNewPickupLocation(activity));
            } else {
                // Called again further down; its answer decides both this fetch and whether a
                // location fix may be requested.
                if (hasCartLocationChanged(newConfiguration)) {
                    activity.fetchCartLocation(
                            newConfiguration.getCartLocationId());
                }

                boolean deliveryAddressChanged = false;
                if (newConfiguration.isDeliveryOrder()) {
                    // Still the same object as the earlier previous value, because the activity's
                    // configuration has not been replaced yet.
                    final IxleTraConfiguration current = activity.configuration;
                    final Long previousDeliveryAddressId =
                            current == null ? null : current.getDeliveryAddressId();
                    final Long deliveryAddressId = newConfiguration.getDeliveryAddressId();
                    // Fetches only when the ID changed, is non-null, is not -1 and the activity
                    // holds no address yet; for example old 5, new 7 with no address fetches 7,
                    // while new -1 fetches nothing.
                    deliveryAddressChanged = (deliveryAddressId != null
                            ? !deliveryAddressId.equals(previousDeliveryAddressId)
                            : previousDeliveryAddressId != null)
                            && newConfiguration.getDeliveryAddressId() != null
                            && newConfiguration.getDeliveryAddressId().longValue() != -1L
                            && activity.deliveryAddress == null;
                }
                if (deliveryAddressChanged) {
                    activity.fetchUserAddress(
                            newConfiguration.getDeliveryAddressId());
                }

                // A pickup order with no cart location falls back to the last pickup location.
                if (newConfiguration.isPickupOrder() && newConfiguration.getCartLocationId() == null
                        && newConfiguration.getLastPickupLocationId() != null) {
                    activity.fetchCartLocation(
                            newConfiguration.getLastPickupLocationId());
                }

                // A delivery order with no address falls back to the last delivery address.
                if (newConfiguration.isDeliveryOrder()
                        && newConfiguration.getDeliveryAddressId() == null
                        && newConfiguration.getLastDeliveryAddressId() != null) {
                    activity.fetchUserAddress(
                            newConfiguration.getLastDeliveryAddressId());
                }

                // A fix is requested only when nothing else can supply a pickup location and no
                // location request is already pending.
                if (!hasCartLocationChanged(newConfiguration) && newConfiguration.isPickupOrder()
                        && newConfiguration.getLastPickupLocationId() == null
                        && activity.pickupLocation == null && activity.locationRequest == null) {
                    activity.requestLocationFix();
                }

                boolean fulfillmentTypeChanged = false;
                // With neither a current nor a last delivery address, the most recent address is
                // fetched only when the fulfillment type differs from the previous one; a missing
                // previous configuration counts as a change unless the new type is null too.
                if (newConfiguration.isDeliveryOrder()
                        && newConfiguration.getDeliveryAddressId() == null
                        && newConfiguration.getLastDeliveryAddressId() == null) {
                    final IxleTraConfiguration current = activity.configuration;
                    final OrderConveyance.FulfillmentType type =
                            current == null ? null : current.getFulfillmentType();
                    fulfillmentTypeChanged = newConfiguration.getFulfillmentType() != type;
                }
                if (fulfillmentTypeChanged) {
                    activity.fetchMostRecentDeliveryAddress();
                }

                final IxleTraConfiguration current = activity.configuration;
                final String previousMenuUrl = current == null ? null : current.getMenuUrl();
                final String menuUrl = newConfiguration.getMenuUrl();
                // A changed non-null menu URL fetches the menu; otherwise a cart location is
                // fetched only while the activity has no pickup location.
                if ((menuUrl != null ? !menuUrl.equals(previousMenuUrl) : previousMenuUrl != null)
                        && newConfiguration.getMenuUrl() != null) {
                    activity.fetchMenu(newConfiguration.getMenuUrl());
                } else if (newConfiguration.getCartLocationId() != null) {
                    if (activity.pickupLocation == null) {
                        activity.fetchCartLocation(newConfiguration.getCartLocationId());
                    }
                }

                // Stored only when different, so the next load compares against this
                // configuration.
                if (!newConfiguration.equals(activity.configuration)) {
                    activity.configuration = newConfiguration;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<IxleTraConfiguration> loader) {
        // do nothing
    }

    @Override
    public Loader<IxleTraConfiguration> onCreateLoader(int id, Bundle args) {
        return new IxleTraConfigurationLoader(context);
    }

}

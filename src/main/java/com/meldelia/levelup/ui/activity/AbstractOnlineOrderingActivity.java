/*
 * Opens online ordering after three values are known: a downgraded access token, the app constants
 * and a device location. On first creation, onCreate posts a downgrade request for six permissions
 * through a worker fragment, and the callback stores the returned token. onStart starts the
 * app-constants loader and subscribes to location updates. The token callback and the first
 * location both call launchOnlineOrdering, which does nothing until all three values are non-null.
 * It then fills the URL template and hands the result to the subclass's openUrl. The token
 * survives recreation through the saved instance state.
 */
package com.meldelia.levelup.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.ui.callback.AbstractDowngradeAccessTokenCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.AbstractRequest;
import java.util.Locale;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.request.factory.ApiRequestConfig;
import app.levelup.repository.LocationRepositoryFactory;
import app.sdk.lib.domain.usecase.Controller;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import d.client.sdk.ui.activity.OnlineOrderingLoaderCallbacks;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.IllegalFormatException;

import rx.Subscription;

/**
 * A super-class for activities that launch online ordering. Ensures that an {@link
 * AccessToken} with the required permissions for online ordering is created, and then builds the
 * url to the online ordering service and passes it to {@link #openUrl(String)}.
 */
public abstract class AbstractOnlineOrderingActivity extends BaseActivity {

    /**
     * Generated once per class load. onStart uses it to start the app-constants loader.
     */
    public static final int loaderId = IdGenerator.generateId();

    /**
     * Permission to create orders.
     */
    public static final Permission createOrdersPermission = new Permission("Create orders through ExampleApp",
            "create_orders");

    /**
     * Each permission's keyname, not its description, goes into the permission_keynames array that
     * onCreate sends.
     */
    public static final Permission manageUserAddressesPermission = new Permission("Manage user addresses",
            "manage_user_addresses");

    public static final Permission manageUserCampaignsPermission = new Permission("Manage user campaigns",
            "manage_user_campaigns");

    public static final Permission manageUserPaymentMethodsPermission = new Permission("Manage user payment methods",
            "manage_user_payment_methods");

    /**
     * Permission to read user basic info.
     */
    public static final Permission readUserBasicInfoPermission = new Permission("Read user basic info",
            "read_user_basic_info");

    public static final Permission readUserOrdersPermission = new Permission("Read user orders",
            "read_user_orders");

    /**
     * The Bundle key under which onSaveInstanceState stores accessToken and onCreate reads it
     * back.
     */
    public static final String accessTokenKey = i_2.c(AbstractOnlineOrderingActivity.class,
            "mAccessToken");

    /**
     * Stays null until the downgrade callback sets it or it is restored from saved state. It is
     * one of the three values launchOnlineOrdering requires.
     */
    public AccessToken accessToken;

    public AppConstants appConstants;

    /**
     * Assigned in each onStart and unsubscribed in onStop, so each start/stop cycle has its own
     * subscription.
     */
    public Subscription locationSubscription;

    /**
     * Holds the first location received. Nothing resets it, so later locations, including those
     * after a restart, never replace it.
     */
    public Location lastLocation;

    /**
     * Assigns the constants and returns the same value. It does not call launchOnlineOrdering
     * itself.
     */
    public static AppConstants setAppConstants(final AbstractOnlineOrderingActivity activity,
                                               final AppConstants appConstants) {
        activity.appConstants = appConstants;
        return appConstants;
    }

    /*
     * Opens online ordering once the access token, app constants and location are all known.
     */
    public final void launchOnlineOrdering() {
        // If any of the three values is still null, the method returns without effect, and a later
        // arrival tries again.
        if (accessToken != null
                && appConstants != null
                && lastLocation != null) {

                // Converts the template's "@" placeholders into Java format specifiers. For
                // example, "t=%@&lat=%@" becomes "t=%s&lat=%s", and the positional "%1$@" becomes
                // "%1$s".
                String liveOrderUrl = appConstants
                        .getOnlineOrderUrl()
                        .replace("$@", "$s")
                        .replace("%@", "%s");

                // lastLocation is non-null inside this branch, so both strings hold
                // Double.toString output, for example "42.36" and "-71.06".
                final String latitude = lastLocation != null ? Double.toString(lastLocation.getLatitude()) : "";
                final String longitude = lastLocation != null ? Double.toString(lastLocation.getLongitude()) : "";

            try {
                // The arguments are filled in the order token, latitude, longitude, or by index
                // for forms such as "%2$s". Unused extra arguments are ignored. A template with a
                // fourth plain placeholder throws MissingFormatArgumentException, which is caught
                // below.
                String url = String.format(Locale.US, liveOrderUrl,
                        accessToken.getAccessToken(), latitude, longitude);

                openUrl(url);
            } catch (IllegalFormatException e) {
                /*
                 * The URL template may still contain invalid format specifiers; in that case
                 * nothing is opened.
                 */
                (new Object[1])[0] = liveOrderUrl;
            }
        }
    }

    public String getOrigin(String urlString) throws MalformedURLException {
        URL url = new URL(urlString);
        return url.getProtocol() + "://" + url.getAuthority();
    }

    /**
     * Open the online ordering url.
     *
     * @param url the url to open
     */
    public abstract void openUrl(String url);

    /**
     * Sends the downgrade request only on first creation. On recreation, the saved token is
     * restored and no new request is made.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringResourceIds.levelup_title_online_ordering);

        if (savedInstanceState == null) {
            final ApiRequestConfig config = new ApiRequestConfig(this,
                    new CacheRetriever());

            // All six permissions are requested together. The body becomes {"access_token":
            // {"permission_keynames": ["create_orders", ...]}}.
            final Collection<Permission> permissions = Arrays.asList(createOrdersPermission,
                    manageUserPaymentMethodsPermission,
                    manageUserAddressesPermission,
                    manageUserCampaignsPermission,
                    readUserBasicInfoPermission,
                    readUserOrdersPermission);

            final JsonObject body = new JsonObject();
            final JsonObject accessToken = new JsonObject();

            JsonArray keynames = new JsonArray();

            for (final Permission i : permissions) {
                keynames.add(new JsonPrimitive(i.getKeyname()));
            }

            accessToken.add("permission_keynames", keynames);

            body.add("access_token", accessToken);

            // A POST to version v15 of the access_tokens/downgrades route, with no query
            // parameters.
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.POST, "v15",
                    "access_tokens/downgrades", null, new JsonRequestBody
                    (body), config.retriever);

            final DowngradeAccessTokenCallback callback = new DowngradeAccessTokenCallback(
                    request);

            // When the request completes, DowngradeAccessTokenCallback.onTokenReceived stores the
            // token and attempts the launch.
            LevelUpWorkerFragment.addFragment(getSupportFragmentManager(),
                    request, callback);

        } else {
            /*
             * Recover the appropriate access token from the saved instance state.
             */
            accessToken = (AccessToken) savedInstanceState.getParcelable(accessTokenKey);
        }
    }

    /**
     * If the downgrade has not finished yet, null is saved, and onCreate restores a null token.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        /*
         * Save a copy of our access token for use after restore.
         */
        outState.putParcelable(accessTokenKey, accessToken);
    }

    /**
     * Runs on every start: it initialises the constants loader and opens a new location
     * subscription that onStop closes.
     */
    @Override
    public void onStart() {
        super.onStart();

        /*
         * Ensure the current App Constants are loaded.
         */
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, new OnlineOrderingLoaderCallbacks(
                this, this));

        final Controller controller = new Controller(new LocationRepositoryFactory(this).createRepository());

        locationSubscription = controller
                .observeLocation().subscribe(useCaseResult -> {
                            if (useCaseResult instanceof Controller.Result.Found) {

                                final Controller.Result.Found locationResult =
                                        (Controller.Result.Found) useCaseResult;

                                // Only the first found location is stored and triggers a launch
                                // attempt. Results that are not Found are ignored.
                                if (lastLocation == null) {
                                    /*
                                     * Only the first location received launches online ordering.
                                     */
                                    lastLocation = locationResult.location;
                                    launchOnlineOrdering();
                                }
                            }
                        }
                );
    }

    @Override
    public void onStop() {
        super.onStop();
        // locationSubscription is always assigned in onStart before this runs.
        locationSubscription.unsubscribe();
    }

    /**
     * Static entry point the nested callback uses to attempt the launch on its host activity.
     */
    public static void launchOnlineOrderingFor(final AbstractOnlineOrderingActivity activity) {
        activity.launchOnlineOrdering();
    }

    /**
     * Assigns the token to the activity and returns the same value.
     */
    public static AccessToken setAccessToken(final AbstractOnlineOrderingActivity activity,
                                             final AccessToken accessToken) {
        activity.accessToken = accessToken;
        return accessToken;
    }

    /**
     * A parcelable worker callback. CREATOR and the Parcel constructor let it be rebuilt from a
     * Parcel, and the class name is passed to the superclass along with the request.
     */
    private static class DowngradeAccessTokenCallback extends AbstractDowngradeAccessTokenCallback {

        /**
         * The required {@link Parcelable.Creator} instance.
         */
        public static final Parcelable.Creator<DowngradeAccessTokenCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator
                (DowngradeAccessTokenCallback.class);


        /**
         * Creates a new callback with an assigned {@link AbstractRequest}.
         *
         * @param request the {@link AbstractRequest} to assign.
         */
        public DowngradeAccessTokenCallback(final AbstractRequest request) {
            super(request, DowngradeAccessTokenCallback.class.getName());
        }


        public DowngradeAccessTokenCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onTokenReceived(final FragmentActivity activity, final AccessToken accessToken) {
            // A finishing activity discards the token and does not launch.
            if (activity.isFinishing()) {
                return;
            }

            // The cast requires the host to be an AbstractOnlineOrderingActivity. Any other host
            // throws ClassCastException.
            final AbstractOnlineOrderingActivity onlineOrderingActivity = (AbstractOnlineOrderingActivity) activity;
            onlineOrderingActivity.accessToken = accessToken;

            launchOnlineOrderingFor(onlineOrderingActivity);

        }
    }
}

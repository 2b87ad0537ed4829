/*
 * Shows a full details fragment for the Location taken from the intent and, in the same fragment
 * transaction, adds three worker fragments that request fresh data for that location, for its
 * merchant's loyalty and for its web links. Each worker is paired with a callback, and the
 * location, loyalty and web link workers use public tag constants built from this class name. The
 * intent must carry EXTRA_LOCATION; without it onCreate fails when it reads the location's ID.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.callback.LocationRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.callback.WebLinkRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.base.LevelUpActivity;
import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.LocationRequestFactory;
import network.upload.request.factory.LoyaltyRequestFactory;
import network.upload.request.factory.ApiRequestConfig;
import app.common.kit.base.util.helper.AnalyticsHelper;
import com.base.di.util.StringFormatter;
/**
 * Activity that shows a {@link LocationFullDetailsFragment} in order to display
 * complete details about a {@code Location}, and starts the requests that
 * refresh the location, its loyalty and its web links.
 */
public class LocationFullDetailsActivity extends LevelUpActivity {

    /**
     * Intent extra key for the {@code Location} to show.
     */
    public static final String EXTRA_LOCATION = AnalyticsHelper.extra(
            LocationFullDetailsActivity.class, "location");

    /**
     * {@code LOYALTY_REFRESH_TAG = $className + ".LOYALTY_REFRESH_FRAGMENT";}
     */
    public static final String LOYALTY_REFRESH_TAG = LocationFullDetailsActivity.class.getName()
            + ".LOYALTY_REFRESH_FRAGMENT";

    /**
     * {@code LOCATION_REFRESH_TAG = $className + ".LOCATION_REFRESH_FRAGMENT";}
     */
    public static final String LOCATION_REFRESH_TAG = LocationFullDetailsActivity.class.getName()
            + ".LOCATION_REFRESH_FRAGMENT";

    /**
     * {@code WEB_LINK_REFRESH_TAG = $className + ".WEB_LINK_REFRESH_FRAGMENT";}
     */
    public static final String WEB_LINK_REFRESH_TAG = LocationFullDetailsActivity.class.getName()
            + ".WEB_LINK_REFRESH_FRAGMENT";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_full_location_details);
        setTitle(StringResourceIds.levelup_title_location_details);

        // Fragments are only added on first creation; after recreation the fragment manager
        // restores the ones already added, and adding them again would duplicate the views and
        // repeat the requests.
        if (null == savedInstanceState) {
            final Location location;
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            location = getIntent().getParcelableExtra(EXTRA_LOCATION);

            final LocationFullDetailsFragment details = new LocationFullDetailsFragment();
            // The fragment gets the location through its arguments bundle rather than a setter, so
            // it is still there when the system recreates the fragment.
            details.setLocationArguments(new Bundle(), location);

            transaction.add(IdRes.levelup_activity_content, details,
                    LocationFullDetailsFragment.class.getName());

            final LocationRequestFactory locationRequestFactory = new LocationRequestFactory(this);

            final AbstractRequest locationRefreshrequest =
                    locationRequestFactory.buildRequest(location.getId());

            // The worker is added with a tag but no container ID, so it has no view; the same tag
            // is passed to its callback.
            transaction.add(
                    LevelUpWorkerFragment.newInstance(locationRefreshrequest,
                            new LocationRefreshCallback(locationRefreshrequest, LOCATION_REFRESH_TAG)),
                    LOCATION_REFRESH_TAG);

            final LoyaltyRequestFactory loyaltyRequestFactory = new LoyaltyRequestFactory(this,
                    new CacheRetriever());
            // Loyalty is looked up by the location's merchant ID, not by the location ID used by
            // the other two requests.
            final AbstractRequest loyaltyRefreshRequest =
                    loyaltyRequestFactory.buildLoyaltyRequest(location.getMerchantId());
            transaction.add(
                    LevelUpWorkerFragment.newInstance(loyaltyRefreshRequest,
                            new LoyaltyRefreshCallback(loyaltyRefreshRequest, LOYALTY_REFRESH_TAG)),
                    LOYALTY_REFRESH_TAG);

            final ApiRequestConfig webLinkRequestFactory = new ApiRequestConfig(this);
            final long locationId = location.getId();
            // The path is built from the location ID: for ID 42 this is a GET of
            // "locations/42/web_links" under "v15", with no query parameters and no body.
            final ApiRequest webLinkRefreshRequest = new ApiRequest(webLinkRequestFactory.context,
                    HttpMethod.GET, "v15",
                    StringFormatter.format("locations/%s/web_links", Long.valueOf(locationId)),
                    null, null, webLinkRequestFactory.retriever);
            transaction.add(LevelUpWorkerFragment.newInstance(
                    webLinkRefreshRequest, new WebLinkRefreshCallback(location.getId())),
                    WEB_LINK_REFRESH_TAG);
            // A single commit adds the details fragment and all three workers at once.
            transaction.commit();
        }

    }
}

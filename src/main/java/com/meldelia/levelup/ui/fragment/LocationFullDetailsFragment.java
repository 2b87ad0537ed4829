/*
 * Shows a location's details by chaining loaders: onCreate starts the access-token and web-link
 * loaders, and the access-token result records the sign-in state before the location loader
 * starts. A loaded location goes to bindLocation, which starts the loyalty loader once, fills the
 * header, address, phone, hours, order-ahead and gift-card sections, and points the map at the
 * location. Web links and loyalty data are bound to their own sections as their loaders finish.
 * The Location in the arguments is required by onAttach, and each loader reads its id from there.
 * Content stays hidden behind the loading indicator until bindLocation runs with a view present.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.SupportMapFragment;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.ui.view.LoyaltySectionView;
import com.meldelia.levelup.ui.view.WebImageView;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import com.android.volley.toolbox.ImageLoader;
import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.AbstractRequest;
import app.levelup.sdk.core.net.request.factory.MerchantImageUrl;
import app.levelup.sdk.core.net.request.factory.WebLinkImageUrl;
import app.levelup.sdk.ui.R;
import app.location.listeners.FullDetailsMapCallback;
import app.location.listeners.GiftCardOrderClickListener;
import app.location.listeners.LocationMapReadyCallback;
import app.location.listeners.IxleTraClickListener;
import app.levelup.sdk.ui.helpers.WebLinkClickListener;
import app.loader.AccessTokenLoader;
import app.loader.ImageLoaderFactory;
import app.loader.LocationLoader;
import app.loader.LoyaltyLoader;
import app.loader.WebLinkListLoader;
import app.loader.callback.LoyaltyCallbacks;
import app.loader.callback.LoyaltyListener;
import app.util.GeoUris;
import app.util.IdGenerator;

import java.util.List;

/**
 * Fragment that shows all the details of a location to the user. A location must be passed in order
 * to properly display information.
 */
public class LocationFullDetailsFragment extends AbstractContentFragment
        implements LoyaltyListener {

    /**
     * Id of the {@link AccessTokenLoader} used to get an
     * {@link com.meldelia.levelup.core.model.AccessToken}.
     */
    public static final int ACCESS_TOKEN_LOADER_ID = IdGenerator.generateId();

    /**
     * Id of the {@link LocationLoader} used to get a full
     * {@link com.meldelia.levelup.core.model.Location}.
     */
    public static final int LOCATION_LOADER_ID = IdGenerator.generateId();

    /**
     * Id of the {@link LoyaltyLoader} used to get a
     * {@link com.meldelia.levelup.core.model.Loyalty}.
     */
    public static final int LOYALTY_LOADER_ID = IdGenerator.generateId();

    /**
     * Id of the {@link WebLinkListLoader} used to get a
     * {@link com.meldelia.levelup.core.model.Location}'s {@link com.meldelia.levelup.core.model
     * .WebLink}s.
     */
    public static final int WEB_LINKS_LOADER_ID = IdGenerator.generateId();

    /**
     * Key used to store a {@link com.meldelia.levelup.core.model.Location} in the
     * {@link android.os.Bundle} of arguments.
     */
    public static final String LOCATION_KEY = AnalyticsHelper.getKey(LocationFullDetailsFragment
            .class, "location");

    /**
     * Header image.
     */
    public WebImageViewWithSummaryOverlay mHeaderImage;

    /**
     * Image options.
     */
    public ImageLoader mImageOptions;

    /**
     * True if the user is signed in.
     */
    public boolean mIsSignedIn;

    /**
     * Internal reference to the {@link LoyaltyLoader}.
     */
    public LoyaltyLoader mLoyaltyLoader;

    /**
     * Set transaction arguments.
     *
     * @param args transaction arguments.
     * @param location current location.
     */
    public void setLocationArguments(@NonNull final Bundle args,
            @NonNull final Location location) {
        // The arguments are set first and the location is then put into that Bundle; it must be in
        // place before the fragment attaches, because onAttach rejects arguments without a
        // Location under LOCATION_KEY.
        super.setArguments(args);
        args.putParcelable(LOCATION_KEY, location);
    }

    /**
     * Bind the web links to the screen.
     *
     * @param webLinks to be attached.
     */
    protected void bindWebLinks(@NonNull final List<WebLink> webLinks) {
        // Rows are rebuilt from scratch each call, so a second delivery of links replaces the old
        // rows instead of appending to them.
        final View view = getView();
        final ViewGroup webLinksView = (ViewGroup) AnalyticsHelper.findView(view,
                R.id.levelup_location_full_details_web_links_content);

        // Clearing first keeps the child count equal to the number of usable links in this list,
        // which the visibility rule below depends on.
        webLinksView.removeAllViews();

        for (final WebLink webLink : webLinks) {
            // Null entries and links with an empty web URL are skipped and never produce a row.
            if (webLink != null) {
                final LayoutInflater inflater = getLayoutInflater();

                final String url = webLink.getWebUrl();

                if (!TextUtils.isEmpty(url)) {
                    final LinearLayout row = (LinearLayout) inflater.inflate(
                            R.layout.levelup_location_full_details_web_link_row, null);

                    // Load the web link's icon.
                    final WebImageView webImageView = (WebImageView) AnalyticsHelper.findView(row,
                            android.R.id.icon);
                    final Context context = requireContext();

                    // Build our URL
                    final String imageUrl;
                    // If the icon URL can't be built, the exception is printed and the row is
                    // still added with its title and click listener, just without an icon.
                    try {
                        imageUrl = new WebLinkImageUrl(context).forLink(webLink).toUrl(context)
                                .toString();
                        webImageView.setImageUrl(imageUrl, mImageOptions);
                    } catch (final AbstractRequest.CampaignRequestException e) {
                        e.printStackTrace();
                    }

                    final TextView titleView = (TextView) AnalyticsHelper.findView(row,
                            android.R.id.text1);
                    titleView.setText(webLink.getTitle());

                    // Each row opens its own link through WebLinkClickListener, which gets this
                    // fragment and the link.
                    row.setOnClickListener(new WebLinkClickListener(LocationFullDetailsFragment
                            .this, webLink));

                    webLinksView.addView(row);
                }
            }
        }

        // The whole section is hidden when no row was added; e.g. three links of which two have
        // empty URLs give one row, so the section is shown.
        final int webLinksViewVisibility = (webLinksView.getChildCount() == 0) ?

                View.GONE : View.VISIBLE;

        AnalyticsHelper.findView(view, R.id.levelup_location_full_details_web_links_section)
                .setVisibility(webLinksViewVisibility);
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // Check that a Location was passed in the arguments.
        final Fragment f = this;
        // Fails fast at attach time so the loader callbacks can cast the LOCATION_KEY parcel to
        // Location without checking it again.
        if (null == f.getArguments() || !f.getArguments().containsKey(LOCATION_KEY)
                || !(f.getArguments().getParcelable(LOCATION_KEY) instanceof Location)) {
            throw new IllegalArgumentException("location is required");
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Fragment f = this;

        // One image loader is created per fragment instance and shared by the header image and
        // every web link icon.
        mImageOptions = ImageLoaderFactory.createImageLoader(f.requireContext());

        // The access-token loader is started first; its onLoadFinished starts the location loader,
        // so mIsSignedIn is already set when bindLocation reads it.
        LoaderManager.getInstance(this).initLoader(ACCESS_TOKEN_LOADER_ID, null,
                new AccessTokenLoaderCallbacks());
        // The web-link loader runs alongside the token loader and takes the location id from the
        // same arguments Bundle.
        LoaderManager.getInstance(this)
            .initLoader(WEB_LINKS_LOADER_ID, f.getArguments(), new WebLinksLoaderCallbacks());
    }

    @CallSuper
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_location_full_details, container, false);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();

        // Looks up the map by the tag onViewCreated adds it under; when maps are disabled by
        // resource no fragment exists and nothing is done.
        final Fragment sf = getChildFragmentManager()
                .findFragmentByTag(SupportMapFragment.class.getName());

        if (null != sf) {
            ((SupportMapFragment) sf).getMapAsync(new FullDetailsMapCallback(this));
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {

        // The map fragment is only added on a fresh creation: after recreation the child fragment
        // manager restores the existing one, and adding again would create a second map under the
        // same tag.
        final Fragment f = this;

        mHeaderImage = (WebImageViewWithSummaryOverlay) AnalyticsHelper.findView(view,
                R.id.levelup_location_full_details_webimageview);

        // Hide content before initial load completes, and show the loading indicator.
        setContentShown(false);

        // Add the map fragment
        if ((null == savedInstanceState) && f.getResources().getBoolean(
                R.bool.levelup_is_google_maps_enabled)) {
            // commitNow makes the map fragment findable by tag right away, so a later bindLocation
            // can reach it through findFragmentByTag.
            final FragmentTransaction locationMapFt = getChildFragmentManager().beginTransaction();
            final int viewId = R.id.levelup_location_map;
            locationMapFt.add(viewId, new SupportMapFragment(), (SupportMapFragment.class
                    .getName())).commitNow();
        }
    }

    /**
     * Takes in the required attributes for the fragment and displays the information to the user.
     *
     * @param location {@link com.meldelia.levelup.core.model.Location}
     */
    protected void bindLocation(@NonNull final Location location) {

        // Start the loyalty loader only once.
        if (null == mLoyaltyLoader) {
            // mLoyaltyLoader is null only before the first bind, so a location delivered again
            // does not start a second loyalty load; the callbacks get this fragment as the
            // LoyaltyListener and the key to read the location from.
            final Fragment fragment = this;
            mLoyaltyLoader = (LoyaltyLoader) LoaderManager.getInstance(fragment).initLoader(
                    LOYALTY_LOADER_ID, fragment.getArguments(),
                    new LoyaltyCallbacks(this, LOCATION_KEY));
        }

        final View view = getView();

        final Context context = requireContext();

        // With no view there is nothing to fill, and setContentShown(true) is not reached, so the
        // content stays hidden.
        if (null != view) {
            // Display merchant name
            final String merchantName = location.getMerchantName();
            mHeaderImage.setOverlayTitle(merchantName);

            // Build our URL
            final String imageUrl;
            // A failed merchant image URL leaves the header with its merchant-name title but no
            // image.
            try {
                imageUrl = new MerchantImageUrl(context).forMerchant(context, location
                        .getMerchantId()).toUrl(context).toString();
                mHeaderImage.getWebImageView().setImageUrl(imageUrl, mImageOptions);
            } catch (final AbstractRequest.CampaignRequestException e) {
                // Keep the header without an image.
            }

            // Only allow ordering ahead if a pickup menu URL exists and the user is signed in.
            final View ixleTraSection = AnalyticsHelper.findView(
                    view, R.id.levelup_location_full_details_order_ahead);

            // Order ahead needs both a signed-in user and a non-empty pickup menu URL; the click
            // listener is attached either way, but a GONE view can't be tapped.
            if (mIsSignedIn && !TextUtils.isEmpty(location.getPickupMenuUrl())) {
                ixleTraSection.setVisibility(View.VISIBLE);
            } else {
                ixleTraSection.setVisibility(View.GONE);
            }

            ixleTraSection
                .setOnClickListener(new IxleTraClickListener(this, location));

            final View giftCardOrderView = AnalyticsHelper
                    .findView(this.getView(), R.id.levelup_location_full_details_gift_card_order);

            final Resources resources = getResources();
            // The gift-card entry needs the levelup_is_gift_card_enabled flag and a signed-in
            // user; its listener is only attached when both hold.
            if ((resources.getBoolean(R.bool.levelup_is_gift_card_enabled)) && mIsSignedIn) {

                giftCardOrderView.setOnClickListener(
                        new GiftCardOrderClickListener(LocationFullDetailsFragment.this));

                giftCardOrderView.setVisibility(View.VISIBLE);
            } else {
                giftCardOrderView.setVisibility(View.GONE);
            }

            final FragmentManager locationFm = getChildFragmentManager();
            final SupportMapFragment mapFragment = (SupportMapFragment) locationFm
                    .findFragmentByTag(SupportMapFragment.class.getName());

            // The map is only present when it was added in onViewCreated; it then gets the
            // location through LocationMapReadyCallback once ready.
            if (null != mapFragment) {
                mapFragment.getMapAsync(new LocationMapReadyCallback(this, location));
            }

            // Display a street address
            final String streetAddress = location.getStreetAddress();

            // A null street address leaves the first address line as the layout has it instead of
            // clearing it.
            if (null != streetAddress) {
                final TextView streetAddressView = (TextView) view.findViewById(R.id
                        .levelup_location_address1);
                streetAddressView.setText(streetAddress);
            }

            // Display City, State, Zip
            final String city = location.getLocality();
            final String state = location.getRegion();
            final String zip = location.getPostalCode();

            // The city line is written only when city, state and zip are all non-null; if any one
            // is missing, e.g. no postal code, the line keeps whatever the layout holds.
            if ((null != city) && (null != state) && (null != zip)) {
                final TextView cityLabel = (TextView) view.findViewById(R
                        .id.levelup_location_address3);
                final String addressFormat = context.getString(
                        R.string.levelup_locations_details_address2_format, city, state, zip);
                cityLabel.setText(addressFormat);
            }

            // Display Apt #, Suite #, etc
            final TextView extendedAddressTextView =
                    (TextView) view.findViewById(R.id.levelup_location_address2);
            final String extendedAddress;

            // An empty extended address is turned into null so the same rule hides the view for
            // both empty and missing values.
            if (TextUtils.isEmpty(location.getExtendedAddress())) {
                extendedAddress = null;
            } else {
                extendedAddress = location.getExtendedAddress();
            }

            extendedAddressTextView.setText(extendedAddress);
            extendedAddressTextView.setVisibility(extendedAddress == null ? View.GONE
                    : View.VISIBLE);

            // Display phone number
            final TextView phoneNumberTextView = (TextView) view.findViewById(R
                    .id.levelup_location_phone);
            // The phone view is hidden only for null; an empty string still leaves it visible with
            // no text.
            phoneNumberTextView.setText(location.getPhone());
            phoneNumberTextView.setVisibility(location.getPhone() == null ? View.GONE
                    : View.VISIBLE);

            final TextView hoursTextView = (TextView) view.findViewById(R
                    .id.levelup_location_hours);
            hoursTextView.setText(location.getHours());
            // Hours follow the same rule as the phone number: hidden only when null.
            hoursTextView.setVisibility(location.getHours() == null ? View.GONE : View.VISIBLE);

            // Ends the loading state started in onViewCreated; this runs on every bind, not only
            // the first.
            setContentShown(true);
        }
    }

    /**
     * Open a map application for a given location.
     *
     * @param location Location to open in maps.
     */
    public final void openDirections(@NonNull final Location location) {

        final String title;
        final String streetAddress = location.getStreetAddress();

        // The map label prefers the street address and falls back to the merchant name when the
        // address is null.
        if (null == streetAddress) {
            title = location.getMerchantName();
        } else {
            title = streetAddress;
        }

        // GeoUris builds a geo URI from the coordinates and title, and the ACTION_VIEW intent lets
        // whichever installed app handles that URI show directions.
        final Uri geoUri = GeoUris.buildGeoUri(location.getLatitude(), location.getLongitude(),
                title);

        final Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);

        startActivity(intent);
    }

    @Override
    public void onLoyalty(@NonNull final Loyalty loyalty) {
        final MonetaryValue potentialCredit = loyalty.getPotentialCredit();
        // The available-credit line in the header is set only when the loyalty has a potential
        // credit, formatted with its currency symbol.
        if (null != potentialCredit) {

            final String formattedPotentialCredit = potentialCredit
                    .getFormattedAmountWithCurrencySymbol(requireContext());

            final String overlayText1 = getString(
                    R.string.levelup_location_full_details_available_credit_format,
                    formattedPotentialCredit);

            mHeaderImage.setOverlayText1(overlayText1);
        }

        ((LoyaltySectionView) AnalyticsHelper.findView(getView(), R.id
            .levelup_location_loyalty_section)).setLoyaltyData(loyalty);
    }

    /**
     * Callbacks from the {@link LoaderManager}. Invoked when the
     * {@link LocationLoader} is finished.
     */
    private final class LocationLoaderCallbacks implements LoaderCallbacks<Location> {

        @CallSuper
        @Override
        public Loader<Location> onCreateLoader(final int id, final Bundle args) {
            // The cast holds because onAttach rejected any arguments without a Location under this
            // key.
            final Parcelable parcel = args.getParcelable
                    (LocationFullDetailsFragment.LOCATION_KEY);

            return new LocationLoader(requireContext(), ((Location) parcel).getId());
        }

        @CallSuper
        @Override
        public void onLoadFinished(final Loader<Location> loader, final Location
                location) {

            final Activity activity = requireActivity();

            // Results arriving while the activity is finishing are dropped so no views are bound
            // on a screen that is going away.
            if (!activity.isFinishing()) {
                Object[] tuple = {loader.getId(), location};

                // A null location leaves the content hidden behind the loading indicator, since
                // only bindLocation shows it.
                if (location != null) {
                    bindLocation(location);
                }
            }
        }

        @CallSuper
        @Override
        @SuppressWarnings("EmptyMethod")
        public void onLoaderReset(final Loader<Location> loader) {
            // Implementation is required.
        }
    }

    /**
     * Callbacks from the {@link LoaderManager} for the {@link AccessTokenLoader}.
     */
    private final class AccessTokenLoaderCallbacks implements LoaderCallbacks<AccessToken> {

        @CallSuper
        @Override
        public Loader<AccessToken> onCreateLoader(final int id, final Bundle args) {
            // The token loader takes no arguments; a null token means the user is not signed in.
            return new AccessTokenLoader(requireContext());
        }

        @CallSuper
        @Override
        public void onLoadFinished(final Loader<AccessToken> loader,
                final AccessToken accessToken) {

            final Activity activity = requireActivity();

            // The sign-in flag is written before the location loader starts, so every later
            // bindLocation sees the current value.
            if (!activity.isFinishing()) {
                mIsSignedIn = (accessToken != null);
                Object[] tuple = {loader.getId(), mIsSignedIn};

                // Load the location.
                LoaderManager.getInstance(LocationFullDetailsFragment.this)
                        .initLoader(LOCATION_LOADER_ID, LocationFullDetailsFragment.this.getArguments(),
                                new LocationLoaderCallbacks());
            }
        }

        @CallSuper
        @Override
        @SuppressWarnings("EmptyMethod")
        public void onLoaderReset(final Loader<AccessToken> loader) {
            // Implementation is required.
        }
    }

    /**
     * Callbacks from the {@link LoaderManager} for the {@link WebLinkListLoader}.
     */
    private final class WebLinksLoaderCallbacks implements LoaderCallbacks<List<WebLink>> {

        @CallSuper
        @Override
        public Loader<List<WebLink>> onCreateLoader(final int id, final Bundle
                args) {
            // As with the location loader, the id comes from the Location that onAttach requires
            // in the arguments.
            final Parcelable parcel = args.getParcelable(LOCATION_KEY);
            return new WebLinkListLoader(requireContext(), ((Location) parcel).getId());
        }

        @CallSuper
        @Override
        public void onLoadFinished(final Loader<List<WebLink>> loader, final
                List<WebLink> webLinks) {

            if (!requireActivity().isFinishing()) {
                Object[] tuple = {loader.getId(), webLinks};

                // Null or empty lists are not bound, so the web links section keeps its layout
                // visibility and no rows are cleared.
                if (webLinks != null && webLinks.size() > 0) {
                    bindWebLinks(webLinks);
                }
            }
        }

        @CallSuper
        @Override
        @SuppressWarnings("EmptyMethod")
        public void onLoaderReset(final Loader<List<WebLink>> loader) {
            // Implementation is required.
        }
    }
}

package com.meldelia.levelup.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.view.OpenHoursView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.core.units.DistanceUnit;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.resources.strings.BoolRes;
import app.resources.strings.IntegerRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment that provides an overview of {@link Location} details.
 */
@Deprecated
public abstract class LocationsMapDetailsFragment extends AbstractContentFragment {
    /** Argument for this fragment containing the {@link Location} object. */
    public static final String ARG_LOCATION = AnalyticsHelper.argumentKey(LocationsMapDetailsFragment.class, "location");

    /** Argument for this fragment containing the {@link User}. */
    public static final String ARG_USER = AnalyticsHelper.argumentKey(LocationsMapDetailsFragment.class, "user");

    /** Argument for this fragment containing the distance from the user. */
    public static final String ARG_DISTANCE_FROM_USER = AnalyticsHelper.argumentKey(LocationsMapDetailsFragment.class, "distanceFromUser");

    /**
     * Set the details of the location to be shown.
     *
     * @param argsParam Arguments
     * @param location The {@link Location} to show details for.
     * @param user The user.
     * @param distanceKmParam The distance from the user.
     */
    public void putArguments(final Bundle argsParam, final Location location, final User user, final float distanceKmParam) {
        // The bundle is attached before it is filled, which relies on the fragment keeping this
        // same Bundle instance so that onCreate reads the values put below.
        super.setArguments(argsParam);
        argsParam.putParcelable(ARG_LOCATION, location);
        argsParam.putParcelable(ARG_USER, user);
        // Stored as a plain float; a missing value comes back as -1 in onCreate, which hides the
        // distance row.
        argsParam.putFloat(ARG_DISTANCE_FROM_USER, distanceKmParam);
    }

    /**
     * Callback fired when the user makes a request to call the business represented by this location
     * (e.g. calling the merchant).
     *
     * @param location The location which the user wants to call.
     */
    public abstract void onCallClicked(final Location location);

    /**
     * Callback fired when the user makes a request for a map from the current physical location to the
     * business represented by this location (e.g. getting directions).
     *
     * @param location The location which the user wants to request map directions to.
     */
    public abstract void onDirectionsClicked(final Location location);

    /** Callback fired when the favorite locations change. */
    public abstract void onFavoritesChanged(final List<String> favoriteLocations);

    /** Callback fired when a user clicks the order ahead button. */
    public abstract void onIxleTraClicked(final Location location);

    /** The {@link Location} to show details for. */
    public Location location;

    /** The current user. */
    public User user;

    /** The distance from the user. */
    public float distanceFromUser;

    /** Given a location, sets up the favorites checkbox. */
    public void setupFavoriteBox(final View viewParam, final Location location) {
        final CheckBox favoritesBox = (CheckBox) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_favorite);

        // Favorites are kept as strings split from one attribute, so the id is compared in string
        // form.
        final String locationIdStr = String.valueOf(location.getId());

        final List<String> favoriteLocations = getFavoriteLocationIds();

        favoritesBox.setChecked(favoriteLocations.contains(locationIdStr));

        // The listener is attached after the initial setChecked so that restoring the stored state
        // does not call setFavoriteLocation.
        favoritesBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // With a limit of 5 and 5 ids already stored, checking a sixth is refused.
                if (getFavoriteLocationIds().size() >= getResources().getInteger(IntegerRes.levelup_favorite_locations_max)) {
                    // Unchecking fires this listener again with false. setFavoriteLocation then
                    // finds the id absent and leaves the list unchanged, but onFavoritesChanged
                    // still runs.
                    buttonView.setChecked(false);

                    new AlertDialog.Builder(getContext())
                            .setMessage(StringResourceIds.levelup_locations_map_favorites_limit_error)
                            .setPositiveButton(StringResourceIds.levelup_generic_ok, (dialog, which) -> dialog.cancel())
                            .show();
                } else {
                    setFavoriteLocation(location.getId(), true);
                }
            } else {
                setFavoriteLocation(location.getId(), false);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceStateParam) {
        super.onCreate(savedInstanceStateParam);
        final Bundle args = getArguments();
        location = args.getParcelable(ARG_LOCATION);
        user = args.getParcelable(ARG_USER);
        // -1 is the fallback when no distance was passed; onViewCreated hides the distance for any
        // negative value.
        distanceFromUser = args.getFloat(ARG_DISTANCE_FROM_USER, -1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflaterParam,
                             final ViewGroup containerParam,
                             final Bundle savedInstanceStateParam) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflaterParam.inflate(LayoutRes.levelup_fragment_locations_map_details, containerParam, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View viewParam,
                              final Bundle savedInstanceStateParam) {
        final TextView nameTextView = (TextView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_name);
        final TextView address1TextView = (TextView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_address1);
        final TextView address2TextView = (TextView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_address2);
        final TextView address3TextView = (TextView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_address3);
        final TextView distanceTextView = (TextView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_proximate_distance);

        // Set name.
        {
            // Without a name, the street address moves up into the name line and the first address
            // line is hidden so it is not shown twice.
            final String name = location.getName();
            if (TextUtils.isEmpty(name)) {
                nameTextView.setText(location.getStreetAddress());
                address1TextView.setVisibility(View.GONE);
            } else {
                nameTextView.setText(name);
                address1TextView.setVisibility(View.VISIBLE);
                address1TextView.setText(location.getStreetAddress());
            }
        }

        // Set up the second address line.
        {
            final String extendedAddress = location.getExtendedAddress();
            if (TextUtils.isEmpty(extendedAddress)) {
                address2TextView.setVisibility(View.GONE);
            } else {
                address2TextView.setText(extendedAddress);
                address2TextView.setVisibility(View.VISIBLE);
            }
        }

        {
            // Always set, even when locality, region or postal code are empty; the format string
            // decides how they are joined.
            address3TextView.setText(getString(StringResourceIds.levelup_locations_details_address2_format,
                    location.getLocality(),
                    location.getRegion(),
                    location.getPostalCode()));
        }

        {
            // Zero is a valid distance and is shown; only negative values hide it.
            final boolean showDistance = distanceFromUser >= 0f;

            if (showDistance) {
                final Context context = requireContext();
                distanceTextView.setText(AnalyticsHelper.formatDistance(context.getResources(), distanceFromUser, DistanceUnit.MILE));
            } else {
                distanceTextView.setVisibility(View.GONE);
            }
        }

        {
            setupCallButton(viewParam, location);
        }

        {
            final Button directionsButton = (Button) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_directions);
            directionsButton.setOnClickListener(view -> onDirectionsClicked(location));
        }

        {
            final Button mMyLastOrderButton = (Button) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_order_ahead);
            final CheckBox favoriteCheckBox = (CheckBox) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_favorite);

            // When favorites are disabled, the box is hidden and gets no listener.
            if (getResources().getBoolean(BoolRes.levelup_enable_favorite_locations)) {
                setupFavoriteBox(viewParam, location);
            } else {
                favoriteCheckBox.setVisibility(View.GONE);
            }

            // Order ahead needs both the feature flag and a pickup menu URL; otherwise the button
            // is hidden and gets no click handler.
            if (!(getResources().getBoolean(BoolRes.levelup_is_order_ahead_enabled)) || location.getPickupMenuUrl() == null) {
                mMyLastOrderButton.setVisibility(View.GONE);
            } else {
                mMyLastOrderButton.setOnClickListener(view -> onIxleTraClicked(location));
            }
        }

        {
            final OpenHoursView openHoursView = (OpenHoursView) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_open_hours);

            // Without hours, the view keeps whatever its layout shows by default.
            if (location.getHours() != null) {
                openHoursView.setHours(location.getHours());
            }
        }
    }

    /** Retrieves a list of the ids of the locations the user has favorited. */
    public final List<String> getFavoriteLocationIds() {
        // Favorites live in a user custom attribute named by a string resource, as comma-separated
        // location ids.
        final String favoritesAttrName = getString(StringResourceIds.levelup_user_custom_atrribute_favorites);
        final List<String> favorites = new ArrayList<>();

        // With no user or no attributes, this returns an empty list. The result is always a new
        // mutable ArrayList, so callers may add to it or remove from it.
        if (user != null && (user.getCustomAttributes() != null)) {
            if ((user.getCustomAttributes().get(favoritesAttrName) != null)
                    && !user.getCustomAttributes().get(favoritesAttrName).isEmpty()) {
                // "12,34" gives ["12", "34"]. String.split drops trailing empty strings, so
                // "12,34," gives the same result.
                favorites.addAll(Arrays.asList(user.getCustomAttributes().get(favoritesAttrName).split(",")));
            }
        }

        return favorites;
    }

    /** Given a location, sets up the call button. */
    public void setupCallButton(final View viewParam, final Location location) {
        final Button callButton = (Button) AnalyticsHelper.findView(viewParam, IdRes.levelup_locations_map_details_call);

        // Without a phone number the call button is hidden and gets no click handler.
        if (AnalyticsHelper.isNullOrEmpty(location.getPhone())) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setOnClickListener(view -> onCallClicked(location));
        }
    }

    /** Adds or removes a favorite location. */
    public final void setFavoriteLocation(final long locationId, final boolean isFavorite) {
        // The list is read from the user, which each change keeps current below.
        final List<String> favoriteLocationList = getFavoriteLocationIds();

        // Adding an id already present or removing one that is absent leaves the list as is. The
        // callback fires in every case.
        if (isFavorite && !favoriteLocationList.contains(String.valueOf(locationId))) {
            favoriteLocationList.add(String.valueOf(locationId));
        } else if (!isFavorite && favoriteLocationList.contains(String.valueOf(locationId))) {
            favoriteLocationList.remove(String.valueOf(locationId));
        }
        user = new User(java.util.Collections.singletonMap(getString(
                StringResourceIds.levelup_user_custom_atrribute_favorites), TextUtils.join(",", favoriteLocationList)));

        onFavoritesChanged(favoriteLocationList);
    }
}

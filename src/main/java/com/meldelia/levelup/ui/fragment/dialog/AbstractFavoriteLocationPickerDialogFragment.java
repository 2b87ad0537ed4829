package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Location;

import app.resources.strings.StringResourceIds;
import app.common.android.core.util.helpers.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract dialog fragment that the user can use to set a new favorite location.
 */
public abstract class AbstractFavoriteLocationPickerDialogFragment extends DialogFragment {

    /**
     * Key for getting/putting the favorite location.
     */
    public static final String favoriteLocationKey = AnalyticsHelper.argumentKey(
        AbstractFavoriteLocationPickerDialogFragment.class, "mFavoriteLocation");

    /**
     * Argument key under which initArguments stores the list of locations and onCreate reads it
     * back.
     */
    public static final String sLocationsKey = AnalyticsHelper.argumentKey(
        AbstractFavoriteLocationPickerDialogFragment.class, "mLocations");

    public Location mFavoriteLocation;

    public ArrayList<Location> mLocations;

    /**
     * Initialize arguments for the fragment.
     *
     * @param fragmentArguments arguments for the fragment
     * @param favoriteLocation current favorite as set by the user
     * @param locations locations to display
     */
    public void initArguments(Bundle fragmentArguments,
                              Location favoriteLocation,
                              ArrayList<Location> locations) {
        // Both values are put into the bundle after it is attached, so it must be this same bundle
        // that onCreate later reads.
        super.setArguments(fragmentArguments);
        fragmentArguments.putParcelable(favoriteLocationKey, favoriteLocation);
        fragmentArguments.putParcelableArrayList(sLocationsKey, locations);
    }

    /**
     * Callback allowing subclasses to set the favorite location.
     *
     * @param location location to set to the favorite
     */
    public abstract void onLocationPicked(final Location location);

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (null != arguments) {
            mFavoriteLocation = arguments.getParcelable(favoriteLocationKey);
            mLocations = arguments.getParcelableArrayList(sLocationsKey);
        } else {
            // Without arguments there is nothing to offer, so the dialog is closed at once.
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final List<CharSequence> locationNames = new ArrayList<>();
        final ArrayList<Location> namedLocations = new ArrayList<>();
        // Locations whose name is empty are not offered, so the rows index namedLocations.
        for (final Location l : mLocations) {
            if (!TextUtils.isEmpty(AnalyticsHelper.getLocationName(l, activity))) {
                locationNames.add(AnalyticsHelper.getLocationName(l, activity));
                namedLocations.add(l);
            }
        }
        mLocations = namedLocations;
        final ArrayAdapter<CharSequence> locationAdapter =
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice,
                        locationNames);

        // -1 leaves every row unchecked. It stays -1 when the favorite is null, has an empty name,
        // or equals no entry.
        int currentFavorite = -1;
        if (null != mFavoriteLocation && !TextUtils.isEmpty(AnalyticsHelper.getLocationName(
                mFavoriteLocation, activity))) {
            for (final Location l : mLocations) {
                // Matching uses Location.equals, and indexOf returns the first equal entry, so
                // duplicates resolve to the earliest one.
                if (l.equals(mFavoriteLocation)) {
                    currentFavorite = mLocations.indexOf(l);
                }
            }
        }

        // There is no OK button. Choosing a row goes straight to LocationClickListener.
        builder.setSingleChoiceItems(locationAdapter, currentFavorite, new LocationClickListener())
                .setTitle(getString(StringResourceIds.levelup_favorite_location_picker_dialog_title));

        return builder.create();
    }

    /**
     * {@link DialogInterface.OnClickListener} that reports the picked location and dismisses the
     * dialog.
     */
    private final class LocationClickListener implements DialogInterface.OnClickListener {

        /**
         * Default constructor.
         */
        /* package */LocationClickListener() { /* no-op */
        }

        /**
         * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
         */
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Avoid a possible IndexOutOfBoundsException by verifying the inbound index value.
            if (which < mLocations.size()) {
                // which is used directly as an index into mLocations.
                onLocationPicked(mLocations.get(which));
            }
            // The dialog closes whether or not a location was reported.
            dismiss();
        }
    }
}

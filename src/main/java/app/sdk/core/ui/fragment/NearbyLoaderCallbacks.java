package app.sdk.core.ui.fragment;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;

import app.loader.NearbyLocationLoader;
import app.location.model.LocationDistance;
import app.provider.ListConverter;

import java.util.List;

/**
 * Loads the stored locations nearest the list fragment's location (filtered by the optional
 * {@code category} and {@code search_query} arguments) and hands them to the fragment.
 */
public final class NearbyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * Whether the category changed since the last load; the content is then hidden until the
     * locations of the new category are loaded.
     */
    public boolean categoryChanged;

    @NonNull
    private final AbstractNearbyLocationsListFragment fragment;

    /**
     * Whether the last loader was made around a known location.
     */
    private boolean hasLocation;

    /**
     * @param fragment the list the locations are loaded for.
     */
    public NearbyLoaderCallbacks(@NonNull final AbstractNearbyLocationsListFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(final int id, @Nullable final Bundle args) {
        final Bundle arguments = args == null ? new Bundle() : args;
        final Location location = arguments.getParcelable("location");
        String where = null;
        String[] params = null;

        if (arguments.containsKey("category")) {
            where = ListConverter.buildSelection("categories", null);
            params = ListConverter.buildSelectionArgs(arguments.getInt("category"), null);
        }

        final String searchQuery = arguments.getString("search_query");
        if (searchQuery != null && searchQuery.trim().length() > 0) {
            final String clause = "(\"name\" LIKE ? OR \"merchant_name\" LIKE ?)";
            where = where == null ? clause : where + " AND " + clause;
            final String like = "%" + searchQuery.trim() + "%";
            final String[] searchParams = params == null ? new String[2]
                    : java.util.Arrays.copyOf(params, params.length + 2);
            searchParams[searchParams.length - 2] = like;
            searchParams[searchParams.length - 1] = like;
            params = searchParams;
        }

        if (categoryChanged) {
            fragment.setContentShown(false);
            categoryChanged = false;
        }

        hasLocation = location != null;
        return new NearbyLocationLoader(fragment.requireContext(), where, params,
                hasLocation ? location.getLatitude() : 0, hasLocation ? location.getLongitude() : 0,
                fragment.mPageLimit);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull final Loader<Object> loader, final Object data) {
        // Without a location the distances mean nothing: the list waits for one.
        if (hasLocation && fragment.getView() != null) {
            fragment.setContentShown(true);
            fragment.onLocationsLoaded((List<LocationDistance>) data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Object> loader) {
        // Nothing holds on to the loaded list.
    }
}

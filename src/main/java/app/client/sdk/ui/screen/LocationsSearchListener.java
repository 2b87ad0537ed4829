/*
 * Hands a submitted query to the map screen's presenter, which loads the matching locations;
 * typing alone searches nothing.
 */
package app.client.sdk.ui.screen;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.meldelia.levelup.ui.activity.LocationsMapActivity;

/**
 * Searches the locations map for the text submitted in its search field.
 */
public final class LocationsSearchListener implements SearchView.OnQueryTextListener {

    @NonNull
    private final LocationsMapActivity activity;

    /**
     * @param activity the map screen.
     */
    public LocationsSearchListener(@NonNull final LocationsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Before the loader hands the presenter over, or with no text, the submit is left to the
        // search field's own handling.
        if (activity.mLocationsDisplayPresenter == null || query == null) {
            return false;
        }
        activity.mLocationsDisplayPresenter.search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        return false;
    }
}

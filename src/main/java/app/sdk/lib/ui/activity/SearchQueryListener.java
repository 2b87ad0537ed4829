package app.sdk.lib.ui.activity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.meldelia.levelup.ui.activity.AllLocationsListActivity;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

/**
 * Applies the text typed in the all-locations screen's search view to its list, and keeps it as
 * the query the search view restores.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    /**
     * The screen whose list is searched.
     */
    @NonNull
    private final AllLocationsListActivity activity;

    /**
     * The search view typed in.
     */
    @NonNull
    private final SavedStateSearchView searchView;

    /**
     * @param activity the screen whose list is searched.
     * @param searchView the search view typed in.
     */
    public SearchQueryListener(@NonNull final AllLocationsListActivity activity,
            @NonNull final SavedStateSearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(@NonNull final String newText) {
        searchView.setCurrentQuery(newText);
        AllLocationsListActivity.applySearchQuery(activity, newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(@NonNull final String query) {
        searchView.clearFocus();
        return onQueryTextChange(query);
    }
}

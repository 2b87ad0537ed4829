/*
 * Handles taps on the all-locations list. The tapped row's item is read back through the adapter
 * view, and only a LocationDistance row opens the full details screen. That row's location is put
 * in the intent, and the fragment starts it.
 */
package app.sdk.core.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;

import app.location.model.LocationDistance;
import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

/**
 * Opens the full details of the location a row of the all-locations list shows.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The list's fragment.
     */
    @NonNull
    private final LevelUpAllLocationsListFragment fragment;

    /**
     * @param fragment the list's fragment.
     */
    public ListItemClickListener(@NonNull final LevelUpAllLocationsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        final Object item = parent.getItemAtPosition(position);
        // Any other item, including null, fails the instanceof test, so tapping such a row does
        // nothing.
        if (item instanceof LocationDistance) {
            final Intent intent = i_2.a(fragment.requireContext(),
                    StringResourceIds.levelup_activity_location_full_details);
            // Only the location is passed on; the row's distance is dropped.
            intent.putExtra(LocationFullDetailsActivity.EXTRA_LOCATION,
                    ((LocationDistance) item).location);
            fragment.startActivity(intent);
        }
    }
}

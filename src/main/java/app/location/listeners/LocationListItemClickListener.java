/*
 * Item-click listener that opens the location details screen for the clicked row of a fragment's
 * list. It looks up the clicked item by position in the list view found under android.R.id.list.
 * When that item is a non-null LocationDistance, it starts an activity from an Intent that carries
 * that entry's location.
 */
package app.location.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.ui.activity.LocationDetailsActivity;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;

import app.location.model.LocationDistance;
import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

public class LocationListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment whose list this is a listener for.
     */
    public final LevelUpLocationsListFragment fragment;

    /**
     * @param fragment the fragment whose list this is a listener for.
     */
    public LocationListItemClickListener(final LevelUpLocationsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The list is fetched from the fragment's view on every click, not taken from the parent
        // argument.
        final View listView = i_2.a(fragment.getView(), android.R.id.list);

        final ListView listViewCast = ((ListView) listView);

        // The cast throws if the adapter holds anything other than LocationDistance, and a null
        // item skips navigation.
        final LocationDistance clickedLocationDistance = (LocationDistance) listViewCast
                .getItemAtPosition(position);

        // Make sure the click actually has a location.
        if (null != clickedLocationDistance) {
            final Intent detailsIntent = i_2.a(fragment.requireContext(),
                    StringResourceIds.levelup_activity_location_details);
            detailsIntent.putExtra(LocationDetailsActivity.EXTRA_LOCATION,
                    clickedLocationDistance.location);
            fragment.startActivity(detailsIntent);
        }
    }
}

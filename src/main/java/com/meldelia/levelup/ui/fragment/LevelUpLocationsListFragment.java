package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldelia.levelup.ui.activity.LocationsListActivity;

import d.k.a.a.f.g.i_2;
import app.resources.strings.LayoutRes;
import app.location.list.AddressAdapter;
import app.location.list.LocationItemBinder;
import app.location.list.ParcelableListAdapter;
import app.location.listeners.LocationListItemClickListener;
import app.sdk.core.ui.fragment.NearbyLoaderCallbacks;
import app.location.model.LocationDistance;

import java.util.List;

/**
 * Show a list of all of the nearby locations.
 */
@Deprecated
public class LevelUpLocationsListFragment
        extends AbstractNearbyLocationsListFragment {

    /*
     * Distinct overrides.
     */

    @Override
    public void onLocationsLoaded(final List<LocationDistance> locations) {
        final ListView listView = (ListView) i_2.a(getView(), android.R.id.list);
        final HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) listView.getAdapter();

        // Create the adapter, or update the existing one with the new data.
        if (wrapperAdapter == null) {
            // ListView wraps this adapter in HeaderViewListAdapter because a footer is added in
            // onViewCreated, and the else branch depends on that wrapping.
            listView.setAdapter(createListAdapter(locations));
        } else {
            final ParcelableListAdapter dataAdapter =
                    (ParcelableListAdapter) wrapperAdapter.getWrappedAdapter();

            dataAdapter.setItems(locations);
        }
    }

    /**
     * Instantiate a new list adapter, see {@link ParcelableListAdapter}.
     *
     * @param locations the list of locations to feed into the adapter.
     */
    @SuppressWarnings("deprecation")
    public ListAdapter createListAdapter(final List<? extends Parcelable> locations) {
        AddressAdapter adapter = new LocationItemBinder();
        if (null != locations) {
            adapter.setItems(locations);
        }
        return adapter;
    }

    @Override
    public void setLoading(final boolean isLoading) {
        setContentShown(!isLoading);
    }

    /*
     * Overrides
     */

    @Override
    public void onScrollEnd(final int totalItemCount) {
        // totalItemCount includes the footer row. For example, with a limit of 100, showing 100
        // locations gives 101, which is more than 100, so the limit becomes 200 and locations
        // reload.
        if (totalItemCount > mPageLimit) {
            mPageLimit += 100;
            loadLocations();
        }

        /*
         * Attempt to start loading the next page of data if the activity is an instance of
         * LocationsListActivity.
         */
        if (getActivity() instanceof LocationsListActivity) {
            ((LocationsListActivity) getActivity()).loadNextPage();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        final ListView listView = (ListView) view.findViewById(android.R.id.list);

        // Add the loading indicator.
        mLoadingFooter = LayoutInflater.from(getActivity())
                .inflate(LayoutRes.levelup_places_list_loading_footer, listView, false);
        listView.addFooterView(mLoadingFooter, null, false);

        listView.setEmptyView(i_2.a(view, android.R.id.empty));
        listView.setOnScrollListener(new NearbyScrollListener());

        listView.setOnItemClickListener(new LocationListItemClickListener(this));

        setContentShown(false);

        loadLocations();
    }

    @Override
    public void restartLoader() {
        this.mLoaderCallbacks = new NearbyLoaderCallbacks(this);
    }

    @Override
    public void setFooterHidden(final boolean isFooterHidden) {

        if (isFooterHidden) {
            /*
             * If the list has no items besides headers and footers, show the loading state.
             */
            ListView listView = (ListView) i_2.a(getView(), android.R.id.list);
            // Counts only data rows. When there are none and the footer is being hidden, the
            // loading state is shown instead of a blank list.
            if (0 == listView.getCount() - listView.getFooterViewsCount()
                    - listView.getHeaderViewsCount()) {
                setLoadingMore(true);
            }
        }

        // The visibility is kept even when the footer view does not exist yet, so it can still be
        // saved and applied later.
        mFooterVisibility = isFooterHidden ? View.GONE : View.VISIBLE;
        if (null != mLoadingFooter) {
            mLoadingFooter.setVisibility(mFooterVisibility);
        }
    }
}

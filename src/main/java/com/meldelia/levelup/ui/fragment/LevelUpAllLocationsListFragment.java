/*
 * Lists nearby locations under a header pager that shows up to five distinct merchants and flips
 * itself on a timer. loadLocations packs the current location, the category and the search query
 * into loader arguments and restarts the loader; results arrive in onLocationsLoaded, which feeds
 * the de-duplicated subset to the featured pager and the full list to the list view. setLocation
 * reloads when the location changes and raises an error dialog when it is null. Expanding or
 * collapsing the action view slides the list over the featured header, using mLastOffset to
 * remember the slide distance across instance-state saves. onViewCreated must run first, because
 * it sets mListView, mFeaturedPager and mHandler, which the slide, pause and resume code read.
 */
package com.meldelia.levelup.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.CollapsibleActionView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;

import com.android.volley.toolbox.ImageLoader;
import d.k.a.a.f.g.i_2;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.AddressAdapter;
import app.location.list.LocationPagerAdapter;
import app.location.list.FeaturedLocationsPagerAdapter;
import app.sdk.core.ui.adapter.ListAdapterWrapper;
import app.location.list.LocationItemBinder;
import app.location.list.ParcelableListAdapter;
import app.sdk.core.ui.fragment.ListItemClickListener;
import app.sdk.core.ui.fragment.LoaderIds;
import app.location.listeners.LocationSettingsClickListener;
import app.sdk.core.ui.fragment.NearbyLoaderCallbacks;
import app.sdk.core.ui.fragment.NearbyLocationsView;
import app.loader.ImageLoaderFactory;
import app.location.model.LocationDistance;
import app.util.AutoScrollHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment with the list of all other locations.
 */
@Deprecated
public final class LevelUpAllLocationsListFragment
        extends AbstractNearbyLocationsListFragment implements NearbyLocationsView {

    /**
     * Instance-state keys for the category and the last slide offset; onSaveInstanceState writes
     * them and onCreate reads them back.
     */
    public static final String CATEGORY_KEY = i_2
            .c(LevelUpAllLocationsListFragment.class, "mCategory");
    public static final String LAST_OFFSET_KEY = i_2
            .c(LevelUpAllLocationsListFragment.class, "mLastOffset");
    /**
     * -1 means no category filter: loadLocations then leaves out the "category" argument, and
     * onCreate falls back to -1 when nothing was saved.
     */
    public int mCategory = -1;
    public ViewPager mFeaturedPager;
    /**
     * Built in onViewCreated over the featured pager with a 7000 ms period; onPause clears its
     * messages and onResume resets its timer.
     */
    public AutoScrollHandler mHandler;
    /**
     * Created in onCreate and handed to every featured pager adapter, so it must exist before the
     * first results arrive.
     */
    public ImageLoader mLocationProvider;
    public ListView mListView;
    public String mSearchQuery;

    /**
     * The pager height used by the last slide; slideListView falls back to it whenever the pager
     * reports a height of 0.
     */
    public int mLastOffset = -1;
    public final ActionViewListener mActionViewListener = new ActionViewListener();

    /**
     * Keeps the base scroll behaviour of calling onScrollEnd, and also logs one analytics event
     * for each distinct search query.
     */
    private final class SearchScrollListener extends NearbyScrollListener {
        private int mLastScrollEnd;
        private String mLastLoggedQuery;


        SearchScrollListener() {
            super();
            mLastScrollEnd = 0;
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
            // Example: first visible item 10 with 5 visible gives an end of 15; with 15 items in
            // total, onScrollEnd(15) is called. An empty list (total 0) never triggers it.
            final int visibleEnd = firstVisibleItem + visibleItemCount;
            if ((0 != totalItemCount) && (totalItemCount == visibleEnd)) {
                onScrollEnd(totalItemCount);
            }

            if (!TextUtils.isEmpty(mSearchQuery)) {
                // This check runs whenever the visible end moves, not only at the bottom of the
                // list; repeated callbacks at the same end are skipped.
                boolean isNewScrollEnd = visibleEnd != mLastScrollEnd;
                mLastScrollEnd = visibleEnd;

                if (isNewScrollEnd) {
                    /*
                     * If the user hits the scroll end and has performed a search, log an event.
                     */
                    if ((null != mSearchQuery) && !mSearchQuery.equals(mLastLoggedQuery)) {
                        final Context context = requireContext();
                        i_2.a(context.getString(
                                StringResourceIds.levelup_analytics_category_ui_action),
                                context.getString(StringResourceIds
                                        .levelup_analytics_action_locations_search_performed),
                                mSearchQuery, null);

                        // Remembering the query means scrolling again with an unchanged query logs
                        // nothing more; only a different query logs again.
                        mLastLoggedQuery = mSearchQuery;
                    }
                }
            }
        }

    }

    /**
     * Handles taps on featured pages and opens the full-details screen for the tapped item's
     * location.
     */
    public final class LocationClickListener
            implements FeaturedLocationsPagerAdapter.LocationSelectedListener<LocationDistance> {

        /**
         * Present details about the location identified by the incoming {@code item}.
         *
         * @param item item on which the click occured.
         */
        @Override
        public void onLocationSelected(final FeaturedLocationsPagerAdapter<LocationDistance> view,
                final LocationDistance item, final int index) {

            // A null item is ignored, so no details screen opens for it.
            if (item != null) {
                Intent intent = i_2.a(requireContext(),
                        StringResourceIds.levelup_activity_location_full_details);
                intent.putExtra(LocationFullDetailsActivity.EXTRA_LOCATION, item.location);
                requireActivity().startActivity(intent);
            }
        }
    }

    /**
     * Callback for action view expand/collapse events. Flips the list and returns it to its
     * original position.
     */
    private final class ActionViewListener implements CollapsibleActionView {

        /**
         * Collapsing animates the list's translationY from -height back to 0 and resets its bottom
         * margin.
         */
        @Override
        public void onActionViewCollapsed() {
            slideListView(LevelUpAllLocationsListFragment.this, true);
        }

        /**
         * Expanding shifts the list up by the featured pager's height, covering the header.
         */
        @Override
        public void onActionViewExpanded() {
            slideListView(LevelUpAllLocationsListFragment.this, false);
        }
    }

    /**
     * Get the search query of the given fragment.
     *
     * @param fragment the fragment to read the query from.
     * @return the current search query.
     */
    public static String getSearchQuery(final LevelUpAllLocationsListFragment fragment) {
        return fragment.mSearchQuery;
    }

    /**
     * Keeps the first location for each merchant id, in input order, and stops at getMaxMerchants.
     * Example: merchants A, A, B, C, D, E, F give A, B, C, D, E; the second A is skipped and F is
     * never reached. An empty input gives an empty list.
     */
    @NonNull
    public List<LocationDistance> filterUniqueMerchants(
            @NonNull final List<LocationDistance> locations) {

        final ArrayList<LocationDistance> rtn = new ArrayList<>();
        final HashSet<Long> ids = new HashSet<>();
        final int maxMerchants = getMaxMerchants();

        for (LocationDistance location : locations) {

            final long locationId = location.location.getMerchantId();

            if (ids.contains(locationId)) {
                continue;
            }

            rtn.add(location);

            ids.add(locationId);
            // The size is checked after each add, so the result never holds more than the maximum.
            if (rtn.size() >= maxMerchants) {
                break;
            }
        }

        return rtn;
    }

    /**
     * Instantiate the list adapter to populate the list view; use a wrapper adapter, so the items
     * appear under the featured section header.
     *
     * @param locations the list of locations to feed into the adapter.
     */
    @SuppressWarnings("deprecation")
    public ListAdapter createListAdapter(final List<? extends Parcelable> locations) {
        // When locations is null the adapter is left without items; ListAdapterWrapper then wraps
        // it for the list.
        AddressAdapter adapter = new LocationItemBinder();
        if (locations != null) {
            adapter.setItems(locations);
        }

        // Wrap the adapter so that the items appear under the featured list.
        return new ListAdapterWrapper(adapter);
    }

    /**
     * Returns the one listener created with the fragment, so every expand or collapse reaches the
     * same object.
     */
    public CollapsibleActionView getActionView() {
        return mActionViewListener;
    }

    /**
     * Update the featured pager and the list with the loaded locations.
     *
     * @param locations a list of locations that have been loaded.
     */
    @Override
    public void onLocationsLoaded(final List<LocationDistance> locations) {
        // The featured pager gets only the unique merchants, while the list below gets every
        // loaded location, duplicates included.
        final ListView listView = (ListView) i_2.a(getView(), android.R.id.list);

        final List<LocationDistance> uniqueMerchants = filterUniqueMerchants(locations);
        if (null == uniqueMerchants) {
            return;
        }

        // Update the featured locations list.
        final ViewPager pager = (ViewPager) listView.findViewById(
                IdRes.levelup_places_list_featured_pager);
        // The pager is found through the list view because the featured section is added as the
        // list's header.
        final FeaturedLocationsPagerAdapter<LocationDistance> adapter =
                (FeaturedLocationsPagerAdapter<LocationDistance>) pager
                        .getAdapter();

        // The first load creates the pager adapter; later loads replace its mLocations and notify
        // it instead of creating a new adapter.
        if (null == adapter) {

            pager.setAdapter(createFeaturedAdapter(uniqueMerchants));
        } else {
            adapter.mLocations = uniqueMerchants;
            adapter.notifyDataSetChanged();
        }

        // Now we can clear/create the list view
        final HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) listView.getAdapter();
        if (null == wrapperAdapter) {
            listView.setAdapter(createListAdapter(locations));
        } else {
            final ParcelableListAdapter adapterWrapped
                    = (ParcelableListAdapter) wrapperAdapter
                    .getWrappedAdapter();

            adapterWrapped.setItems(locations);
        }
    }

    /**
     * Work out whether or not we should slide the list view. Slide the list view up/down using the
     * given object.
     *
     * @param frag the fragment whose list view is slid.
     * @param up whether of not to slide up.
     */
    public static void slideListView(final LevelUpAllLocationsListFragment frag,
            final boolean up) {
        boolean didAnimate = false;

        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) frag.mListView.getLayoutParams();

        final int height;
        // A height of 0 from the pager falls back to the stored offset, so the slide still moves
        // by the last known distance.
        if (frag.mFeaturedPager.getHeight() == 0) {
            height = frag.mLastOffset;
        } else {
            height = frag.mFeaturedPager.getHeight();
        }

        ObjectAnimator animator = null;

        // Example with a 200 px pager: expanding from margin 0 sets the bottom margin to -200,
        // animates 0 to -200 and stores 200. Collapsing then finds the margin below 0, resets it
        // to 0 and animates -200 to 0. A call that finds the margin already in its target state
        // does nothing, so repeated expands never shift twice.
        if (up) {
            if (layoutParams.bottomMargin < 0) {
                layoutParams.bottomMargin = 0;
                frag.mListView.setLayoutParams(layoutParams);

                animator = ObjectAnimator.ofFloat(frag.mListView, "translationY", -height, 0);
                didAnimate = true;
                frag.mLastOffset = height;
            }
        } else if (layoutParams.bottomMargin == 0) {
            layoutParams.bottomMargin = -height;
            frag.mListView.setLayoutParams(layoutParams);

            animator = ObjectAnimator.ofFloat(frag.mListView, "translationY", 0, -height);
            didAnimate = true;
            frag.mLastOffset = height;
        }

        // The animator is non-null only when a branch above set didAnimate; each slide lasts 300
        // ms.
        if (didAnimate) {
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * Update the search query and reload the locations.
     *
     * @param searchQuery search query to use when loading locations; may be null.
     */
    public void setSearchQuery(@Nullable final String searchQuery) {
        // The query is stored before the reload so loadLocations puts it into the loader
        // arguments; null is passed through as-is.
        mSearchQuery = searchQuery;

        loadLocations();
    }

    @Override
    public void setCategory(final int category) {
        // An unchanged category does nothing; a new one marks the callbacks as categoryChanged
        // before the reload.
        if (this.mCategory != category) {
            this.mCategory = category;
            this.mLoaderCallbacks.categoryChanged = true;

            loadLocations();
        }
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Loading here shows the footer's loading state instead of hiding the whole content.
        setLoadingMore(isLoading);
    }

    @Override
    public void loadLocations() {
        // Sized for the three possible arguments. restartLoader with the same LOADER_ID discards
        // any load in progress and starts one with these arguments.
        final Bundle args = new Bundle(3);
        args.putParcelable("location", mLocation);

        if (-1 != mCategory) {
            args.putInt("category", mCategory);
        }

        args.putString("search_query", mSearchQuery);

        LoaderManager.getInstance(this).restartLoader(LoaderIds.LOADER_ID, args, mLoaderCallbacks);
    }

    /*
     * Lifecycle overrides.
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before any results arrive, because createFeaturedAdapter passes this loader to the
        // pager adapter.
        mLocationProvider = ImageLoaderFactory.createImageLoader(requireContext());

        if (savedInstanceState != null) {
            mCategory = savedInstanceState.getInt(CATEGORY_KEY, -1);
            // With no saved value the offset reads back as 0, not -1.
            mLastOffset = savedInstanceState.getInt(LAST_OFFSET_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the handler's pending messages with code 0 while paused; onResume restarts the
        // timer.
        mHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        mHandler.resetTimer();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes the base class's location and footer visibility under its keys, together with
        // this class's category and offset.
        outState.putParcelable(AbstractNearbyLocationsListFragment.LOCATION_KEY, mLocation);

        outState.putInt(AbstractNearbyLocationsListFragment.FOOTER_VISIBILITY_KEY,
                mFooterVisibility);
        outState.putInt(CATEGORY_KEY, mCategory);
        outState.putInt(LAST_OFFSET_KEY, mLastOffset);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The header fills the list's width and wraps its content's height.
        final AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

        // Kept in a field because the static slideListView works on it.
        mListView = (ListView) i_2.a(view, android.R.id.list);

        // Create and add the featured section, and add it as a header of the list.
        final FrameLayout header = new FrameLayout(requireActivity());
        header.setLayoutParams(params);
        View.inflate(requireActivity(), LayoutRes.levelup_places_list_featured, header);

        // Add the loading indicator.
        mLoadingFooter = LayoutInflater.from(requireActivity())
                .inflate(LayoutRes.levelup_places_list_loading_footer, mListView, false);

        // The header and footer are not selectable, so taps on them do not reach the item click
        // listener.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(mLoadingFooter, null, false);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        mListView.setOnScrollListener(new SearchScrollListener());
        mListView.setOnItemClickListener(new ListItemClickListener(this));

        // pager and mFeaturedPager come from the same id; the first feeds the auto-scroll handler
        // and the second is used by slideListView.
        ViewPager pager = (ViewPager) i_2.a(header,
                IdRes.levelup_places_list_featured_pager);
        mFeaturedPager = (ViewPager) i_2.a(header,
                IdRes.levelup_places_list_featured_pager);
        // Flip the featured locations every 7 seconds.
        mHandler = new AutoScrollHandler(pager, 7000);

        // The content stays hidden until a load result comes in.
        setContentShown(false);

        loadLocations();
    }

    /**
     * Creates the {@link FeaturedLocationsPagerAdapter} that will power the featured locations.
     *
     * @return new featured locations pager adapter instance.
     */
    @NonNull
    public FeaturedLocationsPagerAdapter<LocationDistance> createFeaturedAdapter(
            @NonNull final List<LocationDistance> locations) {
        // Each new adapter gets a fresh LocationClickListener and the shared image loader from
        // onCreate.
        return new LocationPagerAdapter(requireActivity(), locations,
                new LocationClickListener(), mLocationProvider);
    }

    /**
     * The cap that filterUniqueMerchants applies to the featured pager.
     */
    public int getMaxMerchants() {
        return 5;
    }

    @Override
    public void restartLoader() {
        // Only replaces the callbacks object bound to this fragment; the next loadLocations passes
        // it to the LoaderManager.
        this.mLoaderCallbacks = new NearbyLoaderCallbacks(this);
    }

    /**
     * If the new location is equal to our current location, we should do nothing.
     *
     * @param location a location from some provider; may be null.
     */
    @Override
    public void setLocation(@Nullable final Location location) {
        // A location equal to the current one does nothing. A new one removes any error dialog, is
        // stored, and triggers a reload. A null location hides the content and shows the error
        // dialog.
        if (location != null) {
            if (!location.equals(this.mLocation)) {
                FragmentManager fragmentManager = requireFragmentManager();
                LocationErrorDialogFragment errorDialog =
                        (LocationErrorDialogFragment) fragmentManager
                                .findFragmentByTag(LocationErrorDialogFragment.class.getName());

                if (null != errorDialog) {
                    FragmentTransaction transaction =
                            fragmentManager.beginTransaction();
                    transaction.remove(errorDialog);
                    // Allowing state loss lets the removal commit even after the fragment's state
                    // has been saved.
                    transaction.commitAllowingStateLoss();
                }

                this.mLocation = location;
                loadLocations();
            }
        } else {
            setContentShown(false);

            final FragmentManager fragmentManager = requireFragmentManager();

            // The dialog is looked up by its class-name tag, so repeated null locations add at
            // most one dialog.
            if (null == fragmentManager.findFragmentByTag(
                    LocationErrorDialogFragment.class.getName())) {
                FragmentTransaction transaction =
                        fragmentManager.beginTransaction();
                // Container 0 adds the dialog fragment without placing it in a layout; the
                // DialogFragment shows itself as a dialog.
                transaction.add(0, new LocationErrorDialogFragment(),
                        LocationErrorDialogFragment.class.getName());
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The location-not-found dialog; its one button is handled by LocationSettingsClickListener.
     */
    public static final class LocationErrorDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireActivity());

            builder.setTitle(StringResourceIds.levelup_location_not_found_title);

            builder.setMessage(StringResourceIds.levelup_location_not_found_message);

            builder.setPositiveButton(
                    StringResourceIds.levelup_location_not_found_positive_button_text,
                    new LocationSettingsClickListener(this));

            return builder.create();
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            // Cancelling the dialog finishes the host activity, so the user is not left on a list
            // that cannot load without a location.
            requireActivity().finish();
        }
    }
}

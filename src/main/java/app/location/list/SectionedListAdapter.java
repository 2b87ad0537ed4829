package app.location.list;

import android.content.res.Resources;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import app.core.units.DistanceUnit;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.LayoutUtil;

import java.util.ArrayList;

/**
 * {@link ListAdapter} that groups its elements into headers (non-selectable dividers) and the
 * underlying data of an existing {@link ListAdapter} as rows.
 *
 * @param <O> object that pulls information from the source dataset to help pick a grouping
 *        header element. This could be a single value, or it could be a datastructure with multiple
 *        things in it.
 * @param <L> type of underlying adapter that holds location data used in this list.
 */
public abstract class SectionedListAdapter<O, L extends ListAdapter>
        implements WrapperListAdapter, SpinnerAdapter {

    /**
     * HeaderCallback provides access to :
     * - {@link HeaderHost} so the callback can add headers to the list
     * - information about the object, the associated row within the underlying data set, along with
     *   the underlying source list.
     *
     * @param <O> object supplying information to help determine header.
     * @param <L> the wrapped list adapter type.
     */
    public interface HeaderCallback<O, L extends ListAdapter> {
    }

    /**
     * Host handed to the {@link HeaderCallback} while headers are being added.
     *
     * @param <O> object supplying information to help determine header.
     * @param <L> the wrapped list adapter type.
     */
    public interface HeaderHost<O, L extends ListAdapter> {
    }

    /**
     * Callback when we are iterating over items in an underlying {@link ListAdapter} to determine
     * where the headers will occur.
     */
    public final HeaderCallback<O, L> headerCallback;

    /**
     * Underlying data store for data.
     */
    @NonNull
    public final L wrappedAdapter;

    /**
     * Our underlying {@link DataSetObservable}.
     */
    @NonNull
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * The observer of {@link #wrappedAdapter}.
     */
    @NonNull
    public final DataSetObserver wrappedObserver = new WrappedDataSetObserver();

    /**
     * Internal header values underlying the items in this list. This will be stripped before
     * asking questions of the underlying adapter ({@link #wrappedAdapter}.
     */
    @NonNull
    public final SparseArrayCompat<O> headerValues = new SparseArrayCompat<>(10);

    /**
     * For each position in the list, the number of headers before it, or -1 for a header. This is
     * used to take our position and subtract out the headers before speaking to the underlying
     * adapter ({@link #wrappedAdapter}.
     */
    @NonNull
    public final ArrayList<Integer> headerPositions = new ArrayList<>();

    /**
     * Create a new {@link SectionedListAdapter}.
     *
     * @param wrappedAdapter adapter to wrap.
     * @param callback callback to determine header values.
     */
    public SectionedListAdapter(@NonNull final L wrappedAdapter,
            @NonNull final HeaderCallback<O, L> callback) {
        // The wrapped adapter's changes rebuild the header positions, then pass on to this
        // adapter's own observers.
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.registerDataSetObserver(wrappedObserver);
        // headerCallback must be assigned before refreshPositions runs, because the first header
        // pass uses it.
        headerCallback = callback;
        refreshPositions();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Headers are disabled rows, so not all items can be enabled.
        return false;
    }

    @Override
    public final int getCount() {
        // Rows plus headers. For 3 rows with headers before rows 0 and 2, the count is 5.
        return wrappedAdapter.getCount() + getHeaderCount();
    }

    @Override
    public View getDropDownView(final int i, final View view, final ViewGroup viewGroup) {
        return getViewInternal(i, view, viewGroup, true);
    }

    @Override
    public final Object getItem(final int position) {
        if (isHeaderPosition(position)) {
            return null;
        }
        return wrappedAdapter.getItem(toWrappedPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        if (isHeaderPosition(position)) {
            // Header ids come from the list position, so they move whenever headers are
            // recomputed. That is one reason ids are reported as unstable.
            return position + 65535L;
        }
        return wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(final int i) {
        if (isHeaderPosition(i)) {
            return 0;
        } else {
            // Type 0 is reserved for headers, so every wrapped type is shifted up by one.
            // getViewTypeCount adds one to match.
            return 1 + wrappedAdapter.getItemViewType(toWrappedPosition(i));
        }
    }

    @Override
    public View getView(final int i, final View recycled, final ViewGroup viewGroup) {
        return getViewInternal(i, recycled, viewGroup, false);
    }

    @Override
    public final int getViewTypeCount() {
        return 1 + wrappedAdapter.getViewTypeCount();
    }

    @NonNull
    @Override
    public final L getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Makes the assumption that an empty adapter doesn't contain headers.  Headers are not
     * allowed when data is 0 entries.
     */
    @Override
    public final boolean isEmpty() {
        // With no rows refreshPositions never calls the callback, so no headers exist and the
        // wrapped adapter alone decides emptiness.
        return wrappedAdapter.isEmpty();
    }

    /**
     * @return Whether a position is enabled for this list adapter. Override if you wish to enable
     *         custom behavior.
     */
    @Override
    public boolean isEnabled(final int position) {
        return !isHeaderPosition(position);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver dataSetObserver) {
        dataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver dataSetObserver) {
        dataSetObservable.unregisterObserver(dataSetObserver);
    }

    /**
     * Allows our internal use of {@link #getItemViewType(int)} to determine if the rep will be
     * the same and we're only re-bind'ing data or if we can reuse the view.
     *
     * @param position position of the item within the adapter's data set whose view we want.
     * @param recycled existing view that we will re-use.
     * @param parent some view in the view hierarchy to be the eventual parent of this view.
     * @param isDropDown true if we're render items for the drop down.
     * @return View in the appropriate state for displaying the data at the specified
     *     position in the data set.
     */
    public final View getViewInternal(final int position, final View recycled, final ViewGroup parent,
            final boolean isDropDown) {
        final int itemViewType;
        if (isHeaderPosition(position)) {
            itemViewType = 0;
        } else {
            itemViewType =
                    1 + wrappedAdapter.getItemViewType(toWrappedPosition(position));
        }

        // Check that we still have a view representation of the same type.
        final Integer recycledViewType;
        final View recycledView;
        // A recycled view is reused only if its stored type tag equals the type needed here.
        // Otherwise a header could be handed to the wrapped adapter, or the reverse.
        if (recycled == null || (recycledViewType = (Integer) recycled.getTag(IdRes.levelup_list_item_view_type)) == null
                || itemViewType != recycledViewType) {
            // NULL the view so we pick a new one.
            recycledView = null;
        } else {
            recycledView = recycled;
        }

        final O headerObject = headerValues.get(position, null);
        final View view;
        if (null != headerObject) {
            // Draw a header
            final View headerView;
            if (recycledView == null) {
                headerView = View.inflate(parent.getContext(), LayoutRes.levelup_list_item_header, null);
            } else {
                headerView = recycledView;
            }

            // Header objects must be Float distances in miles; any other type throws
            // ClassCastException here.
            Float headerAsFloat = (Float) headerObject;
            final TextView textView = headerView.findViewById(android.R.id.text1);
            if (null != textView) {
                final Resources res = headerView.getContext().getResources();
                final String distanceString =
                        LayoutUtil.formatDistance(res, headerAsFloat, DistanceUnit.MILE);
                final int formatId;
                // Only a header at the very top of the list uses the near-you wording.
                if (0 == position) {
                    formatId = StringResourceIds.levelup_locations_list_within_distance_near_you_format;
                } else {
                    formatId = StringResourceIds.levelup_locations_list_within_distance_format;
                }
                textView.setText(res.getString(formatId, distanceString));
            }
            view = headerView;
        } else {
            final View recyclableContentView = recycledView;
            view = wrappedAdapter.getView(toWrappedPosition(position), recyclableContentView, parent);
        }
        // The type is recorded on every returned view, so the next recycle can be checked against
        // it.
        view.setTag(IdRes.levelup_list_item_view_type, itemViewType);
        return view;
    }

    /**
     * @return Number of internal headers values.
     */
    public final int getHeaderCount() {
        return headerValues.size();
    }

    /**
     * Ids are not stable.
     *
     * @return true if this list adapter has stable ids.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Method with which the implementing class can add other views to this list.
     *
     * @param headerObject object supplying information we will use to help display header. Could
     *        be a single item, could be a data structure with multiple pieces of information.
     * @param rowNumber the row number this element will be inserted after. An example row number of
     *        '0' would indicate that the header would be inserted as the first row.
     */
    public static void addHeader(@NonNull SectionedListAdapter adapter, final Object headerObject,
            final int rowNumber) {
        // The header goes before the given wrapped row, counting headers already added. This only
        // works if the header for row i is added before row i itself is recorded. Header objects
        // must be non-null, since a null value reads as no header.
        final int ourRowNumber = adapter.getHeaderCount() + rowNumber;
        adapter.headerValues.put(ourRowNumber, headerObject);
        // -1 marks a header position
        adapter.headerPositions.add(ourRowNumber, -1);
    }

    /**
     *  Refresh all of the positions of the header elements in the list.
     */
    public final void refreshPositions() {
        // Both structures are rebuilt from scratch on every call, so headers never carry over
        // between data changes.
        headerValues.clear();
        headerPositions.clear();
        Object prev = null;
        final int wrappedCount = wrappedAdapter.getCount();
        for (int i = 0; i < wrappedCount; ++i) {
            final Object candidateObject = wrappedAdapter.getItem(i);
            final HeaderCallback<O, L> callback = headerCallback;
            final HeaderHost<O, L> manager = nullHeaderHost;
            ((LocationListAdapter.LocationHeaderCallback) callback).onItem(
                    (SectionedListAdapter<Float, ListAdapter>) (SectionedListAdapter) this,
                    (HeaderHost) manager, candidateObject, prev, i);
            // The callback may have added headers, so count them afterwards.
            headerPositions.add(getHeaderCount() + i, getHeaderCount());
            prev = candidateObject;
        }
    }

    /**
     * Checks if the position is part of this adapter's header, or if it is part of the backing
     * adapter's data set.
     *
     * @param i index
     * @return true if it is a header position, false otherwise
     */
    public final boolean isHeaderPosition(final int i) {
        // Any position holding a non-null header object counts as a header.
        return headerValues.get(i, null) != null;
    }

    /**
     * Given the position in the list, return the position of that item  accounting for headers in
     * the underlying {@link #wrappedAdapter} data set.
     *
     * @param position position of a item within the list.
     * @return position that will be queried for {@link #wrappedAdapter}, or -1 for a header.
     */
    public final int toWrappedPosition(final int position) {
        // The position must be below getCount(), or ArrayList.get throws. Position 4 in the
        // example above has 2 headers before it and maps to wrapped row 2.
        final int wrappedPosition = headerPositions.get(position);
        if (-1 != wrappedPosition) {
            return position - wrappedPosition;
        }
        return -1;
    }

    /** Class that listens for changes in the underlying data set. */
    private final class WrappedDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Positions are rebuilt before observers are notified, so any observer that queries
            // this adapter sees the new layout.
            refreshPositions();
            dataSetObservable.notifyChanged();
        }

        @Override
        public void onInvalidated() {
            refreshPositions();
            dataSetObservable.notifyInvalidated();
        }
    }

    /** Header host handed to the header callback. */
    public final HeaderHost<O, L> nullHeaderHost = new HeaderHost<O, L>() {
    };
}

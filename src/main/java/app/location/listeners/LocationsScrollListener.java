package app.location.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.ui.fragment.LocationsMapListFragment;

/**
 * Scroll listener which passes the list's layout state to the fragment when the list scrolls.
 */
public class LocationsScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Our owning fragment.
     */
    public final LocationsMapListFragment fragment;

    /**
     * The list's layout manager.
     */
    public final LinearLayoutManager layoutManager;

    /**
     * @param fragment the fragment whose list this is a listener for.
     * @param lm the list's layout manager.
     */
    public LocationsScrollListener(final LocationsMapListFragment fragment,
                                   final LinearLayoutManager lm) {
        this.fragment = fragment;
        this.layoutManager = lm;
    }

    /**
     * RecyclerView also calls this with dx and dy of zero after layout changes; the three values
     * go positionally and must match the fragment's parameter order.
     */
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        fragment.onMapRangeChanged(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(),
                layoutManager.getItemCount());
    }
}

/*
 * Shows a list of locations in a RecyclerView, with an optional loading footer after the last
 * location. Row count and view type come from the locations list and showFooter. Rows below
 * locations.size() are type 0 and get a LocationMapItemViewHolder built with the stored origin,
 * distance calculator and three click callbacks; the one row after them is type 1, the footer.
 * When the favorite-locations flag is on and the user has custom attributes, binding also places
 * section headers by counting the user's comma-separated favorites.
 */
package app.location.list;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;

import app.client.sdk.ui.map.presenter.DistanceCalculator;
import app.location.list.item.LocationMapItemViewHolder;
import app.resources.strings.BoolRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.util.List;

@Deprecated
public class LocationListAdapter extends RecyclerView.Adapter {

    public final LatLng origin;
    public final User user;
    public final DistanceCalculator distanceCalculator;
    public final Callback<Location> onItemClick;
    public final Callback<Location> onIxleTraClick;
    public final Callback<Location> onCallClick;
    public final List<Location> locations;

    /**
     * When true, one extra footer row follows the locations; it starts out true.
     */
    public boolean showFooter = true;

    public LocationListAdapter (
            List<Location> locations,
            LatLng origin,
            DistanceCalculator distanceCalculator,
            Callback<Location> onItemClick,
            Callback<Location> onIxleTraClick,
            Callback<Location> onCallClick,
            User user) {
        this.locations = locations;
        this.origin = origin;
        this.distanceCalculator = distanceCalculator;
        this.onItemClick = onItemClick;
        this.onIxleTraClick = onIxleTraClick;
        this.onCallClick = onCallClick;
        this.user = user;
    }

    @Override public int getItemCount () {
        // For example, three locations with the footer on give four rows, and position 3 is the
        // footer.
        return showFooter ? locations.size() + 1 : locations.size();
    }

    @Override public int getItemViewType (int position) {
        // Type 0 is a location row and type 1 the footer; these values must match the cases in
        // onCreateViewHolder.
        return locations.size() > position ? 0 : 1;
    }

    @Override public void onBindViewHolder (@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LocationViewHolder holder = (LocationViewHolder) viewHolder;
        Resources resources = holder.itemView.getResources();

        Location location = null;
        // The footer position has no location, so location stays null there.
        if (locations.size() > position) {
            location = locations.get(position);
        }

        // When the flag is off or the user has no custom attributes, bindHeader is not called for
        // this row at all.
        if (resources.getBoolean(BoolRes.levelup_enable_favorite_locations) && user.getCustomAttributes() != null) {
            String commaSeparatedFavorites = (String) user.getCustomAttributes()
                    .get(resources.getString(StringResourceIds.levelup_user_custom_atrribute_favorites));
            String[] favorites = new String[0];
            if (!TextUtils.isEmpty(commaSeparatedFavorites)) {
                // Only the number of favorites is used; the ids are never compared with the
                // locations.
                favorites = commaSeparatedFavorites.split(",");
            }
            if (favorites.length > 0) {
                // With favorites "a,b" (length 2), row 0 gets the favorites header with its icon,
                // row 2 gets the nearby header, and rows 1, 3 and later get none. The nearby
                // header therefore lands right after the first favorites.length rows.
                if (position == 0) {
                    holder.bindHeader(
                        resources.getString(StringResourceIds.levelup_locations_map_favorites_header), true);
                } else if (position == favorites.length) {
                    holder.bindHeader(resources.getString(StringResourceIds.levelup_locations_map_nearby_header), false);
                } else {
                    holder.bindHeader(null, false);
                }
            } else {
                holder.bindHeader(null, false);
            }
        }

        // The footer holder inherits the no-op bind methods, so only location rows are filled;
        // with the footer off, a row without a location is collapsed.
        if (location != null) {
            holder.bindLocation(location);
        } else if (!showFooter) {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override public @NonNull RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        LocationViewHolder viewHolder;

        switch (viewType) {
            case 0:
                // Every location holder receives the same origin and callbacks, because the
                // adapter's fields are final.
                viewHolder = new LocationMapItemViewHolder(
                    parent, origin, distanceCalculator, onItemClick, onIxleTraClick, onCallClick);
                break;
            case 1:
                viewHolder = new FooterViewHolder(parent, null);
                break;
            default:
                // Any view type other than the two produced by getItemViewType is rejected.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }

        return viewHolder;
    }

    private final class FooterViewHolder extends LocationViewHolder {

        public FooterViewHolder (ViewGroup parent, LocationListPlaceholder placeholder) {
            // The footer only inflates the loading layout.
            super(parent, LayoutRes.levelup_places_list_loading_footer);
        }

    }

    /**
     * Decides, row by row, where a {@link SectionedListAdapter} of locations puts its headers.
     */
    public interface LocationHeaderCallback
            extends SectionedListAdapter.HeaderCallback<Float, android.widget.ListAdapter> {

        /**
         * Called for each row of the wrapped list, in order; may add a header before it.
         *
         * @param adapter the sectioned adapter, to add headers to.
         * @param host the header host.
         * @param item the row's item.
         * @param previous the previous row's item, or null for the first row.
         * @param row the row's position in the wrapped list.
         */
        void onItem(SectionedListAdapter<Float, android.widget.ListAdapter> adapter,
                SectionedListAdapter.HeaderHost host, Object item, Object previous, int row);
    }

    @Deprecated
    public abstract static class LocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inflates the given layout against the parent without attaching it, since RecyclerView
         * attaches holder views itself; each subclass chooses its layout.
         */
        public LocationViewHolder (ViewGroup viewGroup, int layoutResId) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
        }

        /** Called to bind a Location item. */
        public void bindLocation (Location location) {

        }

        /** Called to bind a section header. */
        public void bindHeader (String headerText, boolean showIcon) {

        }
    }
}

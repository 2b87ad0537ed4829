package app.map.locations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;

import app.map.list.ListItems;

/**
 * What the map screen's view model does, made from the view's {@link MapEvent}s: each is handled
 * by {@link MapViewModel#handleAction(Action)}.
 */
public abstract class Action {

    Action() {
    }

    /** The map is ready. */
    public static final class MapReady extends Action {
        public static final MapReady INSTANCE = new MapReady();

        private MapReady() {
        }
    }

    /** The map has its first locations. */
    public static final class MapInitialized extends Action {
        public static final MapInitialized INSTANCE = new MapInitialized();

        private MapInitialized() {
        }
    }

    /** Shows or hides the "search this area" button. */
    public static final class ShowSearchArea extends Action {
        public final boolean show;

        public ShowSearchArea(final boolean show) {
            this.show = show;
        }
    }

    /** Goes back from a location's details to the list. */
    public static final class ClearSelection extends Action {
        public static final ClearSelection INSTANCE = new ClearSelection();

        private ClearSelection() {
        }
    }

    /** Chooses {@link #location} (the screen returns it or opens order ahead). */
    public static final class SelectLocation extends Action {
        @NonNull
        public final Location location;

        public SelectLocation(@NonNull final Location location) {
            this.location = location;
        }
    }

    /** The user's position became known: {@link #location}. */
    public static final class UserLocationUpdated extends Action {
        @NonNull
        public final Location location;

        public UserLocationUpdated(@NonNull final Location location) {
            this.location = location;
        }
    }

    /**
     * Makes a location a favourite ({@link #favorite} true) or not; {@link #canFavorite} is false
     * when the user has as many favourites as allowed.
     */
    public static final class FavoriteToggle extends Action {
        public final long locationId;
        public final boolean favorite;
        public final boolean canFavorite;

        public FavoriteToggle(final long locationId, final boolean favorite, final boolean canFavorite) {
            this.locationId = locationId;
            this.favorite = favorite;
            this.canFavorite = canFavorite;
        }
    }

    /** A row of the list was chosen: shows its details. */
    public static final class ListItemSelected extends Action {
        @NonNull
        public final ListItems.LocationItem item;

        public ListItemSelected(@NonNull final ListItems.LocationItem item) {
            this.item = item;
        }
    }

    /** A marker of the map was tapped: shows its location's details. */
    public static final class ListItemTapped extends Action {
        @NonNull
        public final ListItems.LocationItem item;

        public ListItemTapped(@NonNull final ListItems.LocationItem item) {
            this.item = item;
        }
    }

    /** The list shows {@link #visibleCount} rows from {@link #position} of {@link #totalCount}. */
    public static final class LoadNextPage extends Action {
        public final int position;
        public final int visibleCount;
        public final int totalCount;

        public LoadNextPage(final int position, final int visibleCount, final int totalCount) {
            this.position = position;
            this.visibleCount = visibleCount;
            this.totalCount = totalCount;
        }
    }

    /** Finds the user's position and shows the locations around it. */
    public static final class GeoLocationRequest extends Action {
        public static final GeoLocationRequest INSTANCE = new GeoLocationRequest();

        private GeoLocationRequest() {
        }
    }

    /** Finds the user's position, waiting at most 5 s, and shows the locations around it. */
    public static final class GeoLocationTimeoutRequest extends Action {
        public static final GeoLocationTimeoutRequest INSTANCE = new GeoLocationTimeoutRequest();

        private GeoLocationTimeoutRequest() {
        }
    }

    /** Shows the locations around the point {@link #location} (all of them when null). */
    public static final class LocationFocus extends Action {
        @Nullable
        public final android.location.Location location;

        public LocationFocus(@Nullable final android.location.Location location) {
            this.location = location;
        }
    }

    /** Searches the locations for {@link #query}. */
    public static final class SearchQuery extends Action {
        @NonNull
        public final String query;

        public SearchQuery(@NonNull final String query) {
            this.query = query;
        }
    }

    /** Moves the map to {@link #location}. */
    public static final class LocationClicked extends Action {
        @NonNull
        public final Location location;

        public LocationClicked(@NonNull final Location location) {
            this.location = location;
        }
    }
}

package app.map.locations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;

/**
 * What the map screen's sheet shows: a location's details ({@link Show}) or the list
 * ({@link Hide}).
 */
public abstract class ViewSwitcherState {

    ViewSwitcherState() {
    }

    /**
     * The details of a location: whether it is a favourite, whether it is highlighted on the map and
     * its formatted distance from the user, if known.
     */
    public static final class Show extends ViewSwitcherState {

        @NonNull
        public final Location location;

        public final boolean favorite;

        public final boolean highlighted;

        @Nullable
        public final String distance;

        public Show(@NonNull final Location location, final boolean favorite,
                    final boolean highlighted, @Nullable final String distance) {
            this.location = location;
            this.favorite = favorite;
            this.highlighted = highlighted;
            this.distance = distance;
        }

        /** Bit 8 of {@code mask} leaves the distance out. */
        public Show(@NonNull final Location location, final boolean favorite,
                    final boolean highlighted, @Nullable final String distance, final int mask) {
            this(location, favorite, highlighted, (mask & 8) != 0 ? null : distance);
        }

        /** @return whether the location is one of the user's favourites. */
        public boolean isFavorite() {
            return favorite;
        }
    }

    /** The list, without details. */
    public static final class Hide extends ViewSwitcherState {

        public static final Hide INSTANCE = new Hide();

        private Hide() {
        }
    }
}

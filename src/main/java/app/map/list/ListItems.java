package app.map.list;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.Location;

import app.resources.strings.StringResourceIds;

/**
 * The rows of the locations map's list: locations, section headers and the marker row that
 * shows more are loading. Rows compare by value.
 */
public abstract class ListItems {

    ListItems() {
    }

    /** A row the user can choose (a location). */
    public abstract static class Item extends ListItems {

        Item() {
        }
    }

    /**
     * A location, with whether it is one of the user's favourites, whether it is highlighted
     * (selected on the map) and its formatted distance from the user, if known.
     */
    public static final class LocationItem extends Item {

        @NonNull
        public final Location location;

        public final boolean favorite;

        public final boolean highlighted;

        @Nullable
        public final String distance;

        public LocationItem(@NonNull final Location location, final boolean favorite,
                            final boolean highlighted, @Nullable final String distance) {
            this.location = location;
            this.favorite = favorite;
            this.highlighted = highlighted;
            this.distance = distance;
        }

        /**
         * Copies {@code item}, taking from it each value whose bit is set in {@code mask}
         * (1 location, 2 favorite, 4 highlighted, 8 distance) and the given value for the others.
         */
        @NonNull
        public static LocationItem copy(@NonNull final LocationItem item, @Nullable final Location location,
                                        final boolean favorite, final boolean highlighted,
                                        @Nullable final String distance, final int mask) {
            return new LocationItem(
                    (mask & 1) != 0 ? item.location : location,
                    (mask & 2) != 0 ? item.favorite : favorite,
                    (mask & 4) != 0 ? item.highlighted : highlighted,
                    (mask & 8) != 0 ? item.distance : distance);
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LocationItem)) {
                return false;
            }
            final LocationItem that = (LocationItem) other;
            return favorite == that.favorite && highlighted == that.highlighted
                    && location.equals(that.location)
                    && (distance == null ? that.distance == null : distance.equals(that.distance));
        }

        @Override
        public int hashCode() {
            int result = location.hashCode();
            result = 31 * result + (favorite ? 1 : 0);
            result = 31 * result + (highlighted ? 1 : 0);
            return 31 * result + (distance != null ? distance.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "LocationItem(location=" + location + ", favorite=" + favorite + ", highlighted="
                    + highlighted + ", distance=" + distance + ")";
        }
    }

    /** A section header: a title and an optional icon. */
    public static final class HeaderItem extends ListItems {

        @StringRes
        public final int title;

        @Nullable
        @DrawableRes
        private final Integer icon;

        public HeaderItem(@StringRes final int title, @Nullable @DrawableRes final Integer icon) {
            this.title = title;
            this.icon = icon;
        }

        /** @return the icon to show beside the title, or null for none. */
        @Nullable
        public Integer getIcon() {
            return icon;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HeaderItem)) {
                return false;
            }
            final HeaderItem that = (HeaderItem) other;
            return title == that.title && (icon == null ? that.icon == null : icon.equals(that.icon));
        }

        @Override
        public int hashCode() {
            return 31 * title + (icon != null ? icon.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "HeaderItem(title=" + title + ", icon=" + icon + ")";
        }
    }

    /** The sections of the list: the user's favourites first, then the locations nearby. */
    public static final class Section {

        private static final HeaderItem FAVORITES =
                new HeaderItem(StringResourceIds.levelup_locations_map_favorites_header, null);

        private static final HeaderItem NEARBY =
                new HeaderItem(StringResourceIds.levelup_locations_map_nearby_header, null);

        private Section() {
        }

        /** @return the header above the favourite locations. */
        @NonNull
        public static HeaderItem header() {
            return FAVORITES;
        }

        /** @return the header that closes the favourites and opens the nearby locations. */
        @NonNull
        public static HeaderItem footer() {
            return NEARBY;
        }
    }

    /**
     * The marker row at the end of the list that shows the next page of locations is loading;
     * there is at most one.
     */
    public static final class Marker extends ListItems {

        public static final Marker INSTANCE = new Marker();

        private Marker() {
        }

        @Override
        public String toString() {
            return "Marker";
        }
    }
}

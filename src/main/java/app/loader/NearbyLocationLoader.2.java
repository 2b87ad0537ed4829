package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location.model.LocationDistance;
import app.provider.LocationsContract;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * {@link CursorLoader} for searching locations near an address using an expanding search radius
 * around the given location.
 */
public final class NearbyLocationLoader extends CursorLoader {
    /**
     * Search radii to try, in ascending order.
     */
    @SuppressWarnings("MagicNumber")
    public static final double[] searchRadii = {
            1,
            2,
            4,
            8,
            16,
            32,
            64,
            1024,
            2048,
            4096,
    };

    /**
     * Number of locations to retrieve. When set to 0 then no limit is enforced and the full
     * distance-nearest set of locations within searchRadii is retrieved. If it is non-zero then the
     * loader will filter the returned locations based on the distance to the address and return a
     * list containing only the top {@link #maxResults} closest results.
     */
    public final int maxResults;

    /**
     * We don't need this, but {@link android.location.Location#distanceBetween(double, double,
     * double, double, float[])} expects it. Use to avoid allocations.
     */
    public final float[] distanceResults = new float[1];

    /**
     * The address's latitude.
     */
    public final double latitude;

    /**
     * The address's longitude.
     */
    public final double longitude;

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service} {@link
     *                Context}.
     * @param where The filter string.
     * @param params Parameter placeholders for {@code where}.
     * @param addressLatitude The address's latitude.
     * @param addressLongitude The address's longitude.
     * @param limit Number of locations to retrieve. 0 for no limit.
     */
    public NearbyLocationLoader(@NonNull final Context context, @Nullable final String where,
            @Nullable final String[] params, final double addressLatitude,
            final double addressLongitude, final int limit) {
        // Projection and sort order are null here, so the provider's full column set and default
        // order are used unless query overrides them.
        super(context, LocationsContract.getContentUri(context), null, where, params, null);
        latitude = addressLatitude;
        longitude = addressLongitude;
        maxResults = limit;
    }

    /**
     * With a limit, widens the search one radius at a time until it holds at least maxResults
     * rows; with limit 0, runs a single unfiltered-by-distance query and never uses searchRadii.
     */
    @Nullable
    @Override
    public Cursor query(@Nullable final ContentResolver resolver, @NonNull final Uri uri,
            @Nullable final String[] projection, @Nullable final String where,
            @Nullable final String[] whereArgs, @Nullable final String orderBy) {
        Cursor result = null;
        if (maxResults == 0) {
            result = resolver.query(uri, projection, where, whereArgs, orderBy);
        } else {
            // Radii are tried in ascending order. The previous cursor is closed before the next
            // query, so at most one stays open. If no radius reaches maxResults, the cursor for
            // the last radius (4096) is returned, possibly with fewer rows.
            for (final double currentRadius : searchRadii) {
                if (result != null) {
                    result.close();
                }

                result = LocationsContract.queryNearby(resolver, uri, latitude, longitude,
                        currentRadius, projection, where, whereArgs, orderBy);

                // For example, with maxResults 3, radius 1 gives 1 row and radius 2 gives 5 rows,
                // so the loop stops at 2. The 5-row cursor is later cut to the nearest 3 in
                // parseCursor.
                if (maxResults <= result.getCount()) {
                    /*
                     * We've found the closest maxResults within this radius.
                     */
                    break;
                }

            }
        }

        return result;
    }

    /**
     * Optimization - the {@link Collections#emptyList()} will be reused instead of allocating a new
     * empty {@link Object}.
     *
     * @return {@link Collections#emptyList()}.
     */
    @NonNull
    @Override
    public Object emptyResult() {
        // The shared immutable empty list must not be modified by callers.
        return Collections.emptyList();
    }

    /**
     * Compare two {@link LocationDistance} objects by the distance.
     */
    protected static final class DistanceComparator implements Comparator {

        /**
         * Compare two keys in ascending order, by distance.
         *
         * @param lhs First key.
         * @param rhs Second key.
         * @return A negative value, {@code 0}, or a positive value, according to the
         *         {@link Comparator} contract.
         * @see Comparator#compare(Object, Object)
         */
        @Override
        public int compare(@NonNull final Object lhs, @NonNull final Object rhs) {
            // A ClassCastException is thrown if anything but a LocationDistance is compared.
            final LocationDistance lhsDistance = (LocationDistance) lhs;
            final LocationDistance rhsDistance = (LocationDistance) rhs;
            // Double.compare orders NaN after every number, keeping the sort consistent even for a
            // bad distance.
            return Double.compare(lhsDistance.distance, rhsDistance.distance);
        }
    }

    /**
     * Returns a List of LocationDistance sorted nearest first, cut to maxResults when a limit is
     * set.
     */
    @NonNull
    @Override
    public Object parseCursor(@NonNull final Cursor c) {
        /*
         * Allocate a list and populate it with a bunch of (location,distance) pairs.
         */
        List<Location> locations =
                new LocationCursorFactory(getContext()).fromList(c);

        List<LocationDistance> locationDistances = new ArrayList<>(locations.size());

        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            // distanceBetween writes the distance in meters into distanceResults[0]. The array is
            // shared by every call, so the value must be read before the next call.
            android.location.Location.distanceBetween(latitude, longitude, location.getLatitude(),
                    location.getLongitude(), distanceResults);

            float distance = distanceResults[0];

            // Index i equals the current size, so this appends.
            locationDistances.add(i, new LocationDistance(location, distance));

        }

        /*
         * Sort by distance.
         */
        Collections.sort(locationDistances, new DistanceComparator());

        /*
         * If we've got a limit set and we've got more than that many entries then chomp the
         * list to that number of entries.
         */
        if ((maxResults != 0)
                && (locationDistances.size() > maxResults)) {
            // The subList is copied so the returned list does not stay backed by the longer one.
            // For example, with 7 locations and maxResults 3, only the 3 nearest remain.
            locationDistances =
                    new ArrayList<>(locationDistances.subList(0, maxResults));
        }

        return locationDistances;

    }
}

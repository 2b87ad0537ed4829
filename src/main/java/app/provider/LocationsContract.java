package app.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;

import java.util.Date;
import java.util.Locale;

import common.util.AnalyticsHelper;
import levelup.resources.geo.GeoPoint;

/**
 * Uri, row conversion, bounding-box query and stale-row cleanup for the locations table.
 */
public final class LocationsContract implements BaseColumns {

    /**
     * Cached base {@link Uri} for the locations table.
     */
    public static volatile Uri sContentUri;

    /**
     * Lock for initializing {@link #sContentUri}.
     */
    public static final Object[] LOCK = new Object[0];

    /**
     * Gets the {@link Uri} of the locations table.
     *
     * @param context used to get the base {@link Uri} of the provider.
     *
     * @return the {@link Uri} of the locations table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        {
            // Lock-free fast path over a volatile field; the locked block checks again so the Uri
            // is built once.
            final Uri uri = sContentUri;
            if (null != uri) {
                return uri;
            }
        }

        synchronized (LOCK) {
            {
                final Uri uri = sContentUri;
                if (null != uri) {
                    return uri;
                }
            }
            final Uri.Builder builder = LevelUpContentProvider.getBaseUri(context).buildUpon();
            // Gives the provider base Uri plus /locations.
            builder.appendPath("locations");
            sContentUri = builder.build();
        }

        return sContentUri;
    }

    /**
     * Queries the given {@link Uri} for locations inside the bounding box around the given
     * coordinates.
     *
     * @param resolver {@link android.content.ContentResolver} instance.
     * @param uri {@link Uri} to query.
     * @param latitude latitude of the center point.
     * @param longitude longitude of the center point.
     * @param radius search radius for the query in kilometers.
     * @param projection columns to select.
     * @param selection SQL WHERE clause
     * @param selectionArgs arguments for ? expansions in {@code selection}.
     * @param sortOrder SQL ORDER BY clause.
     *
     * @return {@link Cursor} with the matching locations.
     */
    public static Cursor queryNearby(@NonNull final ContentResolver resolver, @NonNull final Uri uri,
            final double latitude, final double longitude, final double radius,
            @Nullable final String[] projection, @Nullable final String selection,
            @Nullable final String[] selectionArgs, @Nullable final String sortOrder) {
        final GeoPoint point = new GeoPoint();
        point.latRadians = Math.toRadians(latitude);
        point.lonRadians = Math.toRadians(longitude);
        point.latitude = latitude;
        point.longitude = longitude;
        point.computeRadians();

        // A radius of 0 gives a box that shrinks to the centre point.
        if (radius < 0) {
            throw new IllegalArgumentException();
        }

        // Angular distance in radians on a great circle (Earth radius in kilometers)
        final double radDist = radius / 6371.009765625;

        // Latitude bounds are the centre plus or minus the angular distance. For a 10 km radius
        // that is 10 / 6371.01, about 0.00157 rad.
        double radMinLat = point.latRadians - radDist;
        double radMaxLat = point.latRadians + radDist;

        double radMinLon;
        double radMaxLon;

        // The box reaches neither pole.
        if ((radMinLat > GeoPoint.MIN_LAT) && (radMaxLat < GeoPoint.MAX_LAT)) {
            // Meridians converge away from the equator, so the longitude half-width grows. At 60°
            // latitude cos is 0.5 and the half-width is about twice the angular distance.
            final double deltaLon = Math.asin(Math.sin(radDist) / Math.cos(point.latRadians));
            radMinLon = point.lonRadians - deltaLon;

            // Wraps by a full turn when the box passes the antimeridian. The minimum may then be
            // greater than the maximum.
            if (radMinLon < GeoPoint.MIN_LON) {
                radMinLon = radMinLon + 2d * Math.PI;
            }

            radMaxLon = point.lonRadians + deltaLon;
            if (radMaxLon > GeoPoint.MAX_LON) {
                radMaxLon = radMaxLon - 2d * Math.PI;
            }
        } else {
            // A pole is within the distance.
            radMinLat = Math.max(radMinLat, GeoPoint.MIN_LAT);
            radMaxLat = Math.min(radMaxLat, GeoPoint.MAX_LAT);
            // With a pole inside the radius, every longitude is included.
            radMinLon = GeoPoint.MIN_LON;
            radMaxLon = GeoPoint.MAX_LON;
        }

        final GeoPoint[] geoPoints = new GeoPoint[] {
                GeoPoint.fromRadians(radMinLat, radMinLon),
                GeoPoint.fromRadians(radMaxLat, radMaxLon)
        };

        // The box straddles ±180° only when the wrapped minimum exceeds the maximum. In that case
        // a longitude matches if it is at or above the minimum OR at or below the maximum.
        final boolean crossedAM = geoPoints[0].lonRadians > geoPoints[1].lonRadians;

        // Placeholder order is min latitude, max latitude, min longitude, max longitude, matching
        // the argument array below.
        final String safeWhereClause = String.format(Locale.US,
                "(%s >= ? AND %s <= ?) AND (%s >= ? %s %s <= ?)", "latitude", "latitude",
                "longitude", crossedAM ? "OR" : "AND", "longitude");

        // The four box arguments are appended after the caller's arguments, so the box clause's
        // placeholders must be the last four in the combined clause.
        return resolver.query(
                uri,
                projection,
                AnalyticsHelper.appendWhereClause(
                        selection,
                        safeWhereClause
                ),
                AnalyticsHelper.concatArgs(selectionArgs, new String[] {
                        String.valueOf(geoPoints[0].latitude),
                        String.valueOf(geoPoints[1].latitude),
                        String.valueOf(geoPoints[0].longitude),
                        String.valueOf(geoPoints[1].longitude),
                }),
                sortOrder
        );
    }

    /**
     * Converts a {@link com.meldelia.levelup.core.model.Location} model to {@link android.content
     * .ContentValues}.
     *
     * @param location location to convert.
     *
     * @return {@link android.content.ContentValues ContentValues} with the given {@link
     *         com.meldelia.levelup.core.model.Location Location}'s data.
     */
    public static ContentValues toContentValues(@NonNull final Location location) {
        // Leaves last_updated null, and deleteOlderThan removes such rows.
        return toContentValues(location, null);
    }

    /**
     * Converts a {@link com.meldelia.levelup.core.model.Location} model to {@link android.content.ContentValues}.
     *
     * @param location location to convert.
     * @param lastUpdated time of the last update, or null.
     * @return {@link android.content.ContentValues ContentValues} with the given
     *         {@link com.meldelia.levelup.core.model.Location Location}'s data.
     */
    public static ContentValues toContentValues(@NonNull final Location location,
            @Nullable final Date lastUpdated) {
        final ContentValues values = new ContentValues();
        values.put("accepts_tips_on_pickup", location.acceptsTipsOnPickup());
        values.put("categories", ListConverter.convert(location.getCategories()));
        values.put("delivery_menu_url", location.getDeliveryMenuUrl());
        AnalyticsHelper.putValue(values, "delivery_minimum_amount",
                location.getDeliveryMinimumAmount());
        values.put("extended_address", location.getExtendedAddress());
        values.put("hours", location.getHours());
        values.put("id", location.getId());
        values.put("in_store_menu_url", location.getInStoreMenuUrl());
        // NaN is stored as NULL, so rows without coordinates never match queryNearby's ranges.
        values.put("latitude",
                Double.isNaN(location.getLatitude()) ? null : location.getLatitude());
        values.put("locality", location.getLocality());
        AnalyticsHelper.putValue(values, "location_attributes",
                location.getLocationAttributes());
        values.put("longitude",
                Double.isNaN(location.getLongitude()) ? null : location.getLongitude());
        values.put("merchant_description", location.getMerchantDescription());
        values.put("merchant_id", location.getMerchantId());
        values.put("merchant_name", location.getMerchantName());
        values.put("name", location.getName());
        values.put("nearby_location_count", location.getNearbyLocationCount());
        // Stored as the enum ordinal, so reordering the enum changes the meaning of rows already
        // stored.
        values.put("open_state", location.getOpenState().ordinal());
        values.put("phone", location.getPhone());
        values.put("pickup_menu_url", location.getPickupMenuUrl());
        values.put("postal_code", location.getPostalCode());
        AnalyticsHelper.putValue(values, "raw_open_hours", location.getRawOpenHours());
        values.put("ready_time_minutes_average",
                location.getReadyTimeEstimateInMinutes());
        values.put("region", location.getRegion());
        values.put("shown", location.isShown());
        values.put("street_address", location.getStreetAddress());
        values.put("time_zone", location.getTimeZone());
        // Must use the same formatDate as deleteOlderThan, since that comparison is made on the
        // stored values.
        values.put("last_updated",
                (null != lastUpdated) ? AnalyticsHelper.formatDate(lastUpdated) : null);
        return values;
    }

    /**
     * Deletes Location records whose updated timestamp is older than the given
     * {@link java.util.Date}.  Doing so will delete Location records whose updated is null.
     *
     * @param context Application Context {@link android.content.Context}.
     * @param locationsUri locations URI to clear.
     * @param date timestamp.
     */
    public static void deleteOlderThan(@NonNull final Context context,
            @NonNull final Uri locationsUri, @NonNull final Date date) {
        // Also deletes rows whose last_updated is NULL. The delete goes through the provider, so
        // observers are notified.
        final String selection = String.format(Locale.US, "\"%s\" < ? OR \"%s\" is NULL",
                "last_updated",
                "last_updated");
        final String[] selectionArgs = new String[] {
                AnalyticsHelper.formatDate(date)
        };
        context.getContentResolver().delete(locationsUri, selection, selectionArgs);
    }
}

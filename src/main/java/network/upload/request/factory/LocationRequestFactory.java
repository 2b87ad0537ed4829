package network.upload.request.factory;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the requests for the app's locations: one location, its image, and the locations near
 * the user.
 */
public final class LocationRequestFactory extends ApiRequestConfig {

    public LocationRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    public LocationRequestFactory(@NonNull final Context context) {
        super(context);
    }

    /**
     * @return {@code GET v15/locations/<locationId>}.
     */
    @NonNull
    public ApiRequest buildRequest(final long locationId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "locations/%d", locationId), null, null, retriever);
    }

    /**
     * @return the location's image: {@code GET v15/locations/<locationId>/image}.
     */
    @NonNull
    public ApiRequest newImageRequest(final long locationId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "locations/%d/image", locationId), null, null, null);
    }

    /**
     * @param location where the user is, or null.
     * @return query parameters for {@link #newLocationsRequest}: {@code lat} and {@code lng} when
     * the location is known, which sorts the locations by distance. Callers may add more.
     */
    @NonNull
    public Map<String, String> newLocationQuery(@Nullable final Location location) {
        final Map<String, String> query = new LinkedHashMap<>();
        if (location != null) {
            query.put("lat", String.valueOf(location.getLatitude()));
            query.put("lng", String.valueOf(location.getLongitude()));
        }
        return query;
    }

    /**
     * @param appId the app whose locations are listed.
     * @param query filters, such as {@code fulfillment_types=pickup}.
     * @return the first page of {@code GET v15/apps/<appId>/locations}; the response links the
     * next page.
     */
    @NonNull
    public ApiRequest newLocationsRequest(final long appId, @NonNull final Map<String, String> query) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "apps/%d/locations", appId), query, null, retriever);
    }
}

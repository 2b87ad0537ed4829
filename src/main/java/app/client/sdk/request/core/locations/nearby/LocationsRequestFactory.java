package app.client.sdk.request.core.locations.nearby;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.client.sdk.platform.support.ApiEnvironment;
import app.client.sdk.request.core.BaseRequest;
import app.client.sdk.request.core.Request;
import network.upload.ApiClient;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.LocationRequestFactory;

/**
 * Builds the requests for the app's locations ({@code GET v15/apps/<appId>/locations}) that the
 * locations map shows: those nearest a point, those matching a search, and a list's next page.
 */
public final class LocationsRequestFactory {

    /** Where the requests go. */
    @NonNull
    public final ApiEnvironment environment;

    private final long appId;

    /**
     * @param environment where the requests go.
     * @param appId the app whose locations are listed.
     */
    public LocationsRequestFactory(@NonNull final ApiEnvironment environment, final long appId) {
        this.environment = environment;
        this.appId = appId;
    }

    /**
     * @param latitude the point's latitude.
     * @param longitude the point's longitude.
     * @param pickupOnly true to list only the locations that take pickup orders.
     * @return the first page of the locations, nearest the point first.
     */
    @NonNull
    public Request<LocationList> nearby(final double latitude, final double longitude,
            final boolean pickupOnly) {
        final android.location.Location point = new android.location.Location("map");
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        return list(point, pickupOnly, null);
    }

    /**
     * @param pickupOnly true to list only the locations that take pickup orders.
     * @return the first page of all the app's locations.
     */
    @NonNull
    public Request<LocationList> all(final boolean pickupOnly) {
        return list(null, pickupOnly, null);
    }

    /**
     * @param query the text searched for.
     * @param pickupOnly true to list only the locations that take pickup orders.
     * @return the locations of the first page whose name or street address holds the text (any
     * case).
     */
    @NonNull
    public Request<LocationList> search(@NonNull final String query, final boolean pickupOnly) {
        return list(null, pickupOnly, query.trim().toLowerCase(Locale.US));
    }

    /**
     * @param nextPageLink the link to a list's next page.
     * @return that page.
     */
    @NonNull
    public Request<LocationList> nextPage(@NonNull final String nextPageLink) {
        return new LocationsRequest(new ApiRequest(environment.context, HttpMethod.GET,
                Uri.parse(nextPageLink), null, new CacheRetriever()), null);
    }

    @NonNull
    private Request<LocationList> list(@Nullable final android.location.Location point,
            final boolean pickupOnly, @Nullable final String query) {
        final LocationRequestFactory factory =
                new LocationRequestFactory(environment.context, new CacheRetriever());
        final Map<String, String> params = factory.newLocationQuery(point);
        if (pickupOnly) {
            params.put("fulfillment_types", "pickup");
        }
        return new LocationsRequest(factory.newLocationsRequest(appId, params), query);
    }

    /** One page of locations, kept to those matching a search when there is one. */
    private final class LocationsRequest extends BaseRequest<LocationList> {

        @NonNull
        private final ApiRequest request;

        @Nullable
        private final String query;

        LocationsRequest(@NonNull final ApiRequest request, @Nullable final String query) {
            this.request = request;
            this.query = query;
        }

        @NonNull
        @Override
        public LocationList send() throws IOException {
            final ApiResponse2 response = ApiClient.getInstance(environment.context).execute(request);
            if (!response.isSuccessful() || response.body == null) {
                throw new IOException("Locations request failed: " + response.statusCode);
            }
            final List<Location> locations;
            try {
                locations = new LocationJsonFactory().fromList(response.body);
            } catch (final org.json.JSONException e) {
                throw new IOException(e);
            }
            final List<Location> matching = new ArrayList<>();
            for (final Location location : locations) {
                if (query == null || contains(location.getName()) || contains(location.getStreetAddress())) {
                    matching.add(location);
                }
            }
            return new LocationList(matching, response.getNextPageLink());
        }

        private boolean contains(@Nullable final String text) {
            return text != null && text.toLowerCase(Locale.US).contains(query);
        }
    }
}

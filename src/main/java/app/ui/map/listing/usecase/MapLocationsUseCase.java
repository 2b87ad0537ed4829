package app.ui.map.listing.usecase;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.levelup.repository.ApiService;
import app.levelup.repository.LocationSource;
import app.levelup.sdk.ui.model.launch.LaunchSource;
import app.rx2.DefaultSchedulers;
import app.rx2.SchedulerProvider;

import network.upload.ApiClient;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.LocationRequestFactory;

import rx.Observable;

/**
 * The locations the map screen shows, a page at a time, from the app's locations
 * ({@code GET v15/apps/<appId>/locations}): those near a point, those matching a search, and the
 * next page of the last list. Opened from order ahead, only the locations that take pickup orders
 * are listed.
 */
public final class MapLocationsUseCase {

    private final long appId;

    @NonNull
    private final LaunchSource launchSource;

    @NonNull
    private final ApiService locationCache;

    @NonNull
    private final LocationSource preferences;

    @NonNull
    private final SchedulerProvider schedulers;

    /** The next page of the last list, or null when it has no more. */
    @Nullable
    private volatile String nextPage;

    /** The search of the last list, or null. */
    @Nullable
    private volatile String lastQuery;

    /**
     * @param appId the app whose locations are listed.
     * @param launchSource where the map screen was opened from.
     * @param locationCache the single locations' source.
     * @param preferences the context's location source, whose context sends the requests.
     * @param schedulers where the requests run.
     */
    public MapLocationsUseCase(final long appId, @NonNull final LaunchSource launchSource,
            @NonNull final ApiService locationCache, @NonNull final LocationSource preferences,
            @NonNull final SchedulerProvider schedulers) {
        this.appId = appId;
        this.launchSource = launchSource;
        this.locationCache = locationCache;
        this.preferences = preferences;
        this.schedulers = schedulers;
    }

    /**
     * @param request what to list.
     * @return the locations, requested on the I/O scheduler when subscribed:
     * {@link Result.Success}, or {@link Result.Failure} when the request fails.
     */
    @NonNull
    public Observable<Result> get(@NonNull final Request request) {
        return Observable.fromCallable(() -> load(request))
                .subscribeOn(((DefaultSchedulers) schedulers).io());
    }

    @NonNull
    private Result load(@NonNull final Request request) {
        final Context context = preferences.context;
        final ApiRequest apiRequest;
        if (request instanceof Request.All) {
            final String next = nextPage;
            if (next == null) {
                return new Result.Success(Collections.<Location>emptyList());
            }
            apiRequest = new ApiRequest(context, HttpMethod.GET, Uri.parse(next), null,
                    new CacheRetriever());
        } else {
            final LocationRequestFactory factory =
                    new LocationRequestFactory(context, new CacheRetriever());
            final Map<String, String> query = factory.newLocationQuery(
                    request instanceof Request.Nearby ? ((Request.Nearby) request).point : null);
            if (launchSource == LaunchSource.ORDER_AHEAD) {
                query.put("fulfillment_types", "pickup");
            }
            lastQuery = request instanceof Request.Search ? ((Request.Search) request).query : null;
            apiRequest = factory.newLocationsRequest(appId, query);
        }
        final ApiResponse2 response = ApiClient.getInstance(context).execute(apiRequest);
        if (!response.isSuccessful() || response.body == null) {
            return new Result.Failure(response.statusCode);
        }
        final List<Location> locations;
        try {
            locations = new LocationJsonFactory().fromList(response.body);
        } catch (final org.json.JSONException e) {
            return new Result.Failure(response.statusCode);
        }
        nextPage = response.getLink("next");
        return new Result.Success(matching(locations, lastQuery));
    }

    /**
     * @return the locations whose name or street address holds {@code query} (any case), or all
     * of them when there is no query.
     */
    @NonNull
    private static List<Location> matching(@NonNull final List<Location> locations,
            @Nullable final String query) {
        if (query == null || query.trim().isEmpty()) {
            return locations;
        }
        final String needle = query.trim().toLowerCase(Locale.US);
        final List<Location> found = new ArrayList<>();
        for (final Location location : locations) {
            final String name = location.getName();
            final String street = location.getStreetAddress();
            if ((name != null && name.toLowerCase(Locale.US).contains(needle))
                    || (street != null && street.toLowerCase(Locale.US).contains(needle))) {
                found.add(location);
            }
        }
        return found;
    }

    /** What to list. */
    public abstract static class Request {

        Request() {
        }

        /**
         * @param point the point to sort by.
         * @return the locations nearest {@code point} first.
         */
        @NonNull
        public static Nearby nearby(@NonNull final android.location.Location point) {
            return new Nearby(point);
        }

        /** @return the locations, in the server's order (no point is known). */
        @NonNull
        public static Nearby nearbyDefault() {
            return new Nearby(null);
        }

        /** The next page of the last list. */
        public static final class All extends Request {
            public static final All INSTANCE = new All();

            private All() {
            }
        }

        /** The locations nearest {@link #point} first (or in the server's order when null). */
        public static final class Nearby extends Request {
            @Nullable
            public final android.location.Location point;

            Nearby(@Nullable final android.location.Location point) {
                this.point = point;
            }
        }

        /** The locations whose name or street address holds {@link #query}. */
        public static final class Search extends Request {
            @NonNull
            public final String query;

            public Search(@NonNull final String query) {
                this.query = query;
            }
        }
    }

    /** The locations listed, or the failure. */
    public abstract static class Result {

        Result() {
        }

        /** The {@link #locations} of a page. */
        public static final class Success extends Result {
            @NonNull
            public final List<Location> locations;

            public Success(@NonNull final List<Location> locations) {
                this.locations = locations;
            }
        }

        /** The request failed with the HTTP {@link #statusCode} (0 without an answer). */
        public static final class Failure extends Result {
            public final int statusCode;

            public Failure(final int statusCode) {
                this.statusCode = statusCode;
            }
        }
    }
}

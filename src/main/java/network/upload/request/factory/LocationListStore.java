package network.upload.request.factory;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.CacheHelper;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import app.common.kit.base.util.helper.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The paged list of the app's locations ({@code GET v15/apps/<appId>/locations}), filtered and
 * sorted by the paging parameters (such as the {@code lat}/{@code lng} to sort by distance from).
 */
public final class LocationListStore implements ResponseStore {

    @NonNull
    private final Context context;

    @Nullable
    private final CacheRetriever retriever;

    @NonNull
    private final CacheHelper cache;

    private final long appId;

    @NonNull
    private final Map<String, String> pagingParameters;

    /**
     * @param context a context.
     * @param retriever the source of the access token the requests send.
     * @param cache where the page requested last is kept.
     * @param appId the app whose locations are listed.
     * @param pagingParameters query parameters of the first page.
     */
    public LocationListStore(@NonNull final Context context,
            @Nullable final CacheRetriever retriever, @NonNull final CacheHelper cache,
            final long appId, @NonNull final Map<String, String> pagingParameters) {
        this.context = context;
        this.retriever = retriever;
        this.cache = cache;
        this.appId = appId;
        this.pagingParameters = pagingParameters;
    }

    /**
     * A store of all the app's locations, in the server's order.
     *
     * @param context a context.
     * @param retriever the source of the access token the requests send.
     * @param cache where the page requested last is kept.
     */
    public LocationListStore(@NonNull final Context context,
            @Nullable final CacheRetriever retriever, @NonNull final CacheHelper cache) {
        this(context, retriever, cache, AnalyticsHelper.forContext(context),
                new HashMap<String, String>());
    }

    @NonNull
    @Override
    public ApiRequest getFirstPageRequest() {
        return new LocationRequestFactory(context, retriever)
                .newLocationsRequest(appId, pagingParameters);
    }

    @NonNull
    @Override
    public ApiRequest getNextPageRequest(@NonNull final Uri nextPageUri) {
        return new ApiRequest(context, HttpMethod.GET, nextPageUri, null, retriever);
    }

    @Override
    public void setCurrentUri(@Nullable final Uri uri) {
        cache.putCurrentUri(LocationListStore.class.getName(), uri);
    }

    @NonNull
    @Override
    public ApiResponse request(@NonNull final Uri uri) {
        setCurrentUri(uri);
        return getNextPageRequest(uri);
    }
}
